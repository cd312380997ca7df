/*
 * Callback contract through which MemberPresenter delivers the member list, quota and write
 * results, each wrapped in ObjModeBean. Failures arrive through the inherited
 * RequestFailureListener method requestFailureWithCode.
 */
package app.member.view;

import com.valvora.accessory.bean.MemberBean;
import com.valvora.accessory.bean.MemberCountBean;
import com.valvora.accessory.bean.ObjModeBean;

import app.net.RequestFailureListener;

import java.util.List;

public interface MemberView extends RequestFailureListener {

    void getMemberListResult(ObjModeBean<List<MemberBean>> bean);

    /**
     * Receives the body of the getMemberQuota call.
     */
    void getMemberCountResult(ObjModeBean<MemberCountBean> bean);

    void addMemberResult(ObjModeBean<String> bean);

    void renewMemberResult(ObjModeBean<String> bean);

    void updateMemberResult(ObjModeBean<String> bean);

    void deleteMemberResult(ObjModeBean<String> bean);
}
