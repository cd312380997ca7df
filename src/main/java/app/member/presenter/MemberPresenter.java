/*
 * Sits between a MemberView and a MemberRequest. Each action method hands its work to the request,
 * and each Result method is the callback the request invokes when a call returns. Those callbacks
 * forward the body to the view only while Util.isValid(view) holds. detachView drops the view and
 * cancels the request's stored calls, and the same request object is reused if attachView is
 * called again.
 */
package app.member.presenter;

import com.valvora.accessory.bean.MemberBean;
import com.valvora.accessory.bean.MemberCountBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.util.Util;

import app.base.mvp.BasePresenter;
import app.member.request.MemberRequest;
import app.member.view.MemberView;

import java.util.List;
import java.util.Map;

public class MemberPresenter implements BasePresenter<MemberView> {

    public MemberView view;
    public MemberRequest request;

    public MemberPresenter(MemberView view) {
        // The view is attached before the request is built, and the request keeps this presenter
        // as the target for all its callbacks.
        attachView(view);
        request = new MemberRequest(this);
    }

    @Override
    public void attachView(MemberView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // The view is cleared before cancelling, so a result handled during or after detach finds
        // no attached view to update.
        this.view = null;
        request.cancel();
    }

    public void getMemberList(){
        request.getMemberList();
    }
    public void getMemberCount(){
        request.getMemberCount();
    }
    /**
     * Add, renew, update and delete share one Call slot in MemberRequest, so starting one while
     * another is pending leaves only the newest cancellable.
     */
    public void addMember(Map<String,String> params){
        request.addMember(params);
    }
    public void renewMember(Map<String,String> params){
        request.renewMember(params);
    }
    public void updateMember(Map<String,String> params){
        request.updateMember(params);
    }
    public void deleteMember(Map<String,String> params){
        request.deleteMember(params);
    }

    public void getMemberListResult(ObjModeBean<List<MemberBean>> bean){
        // Each result method guards with Util.isValid(view) rather than a plain null check, so
        // whether a result is shown depends on that helper's rule.
        if (Util.isValid(view)){
            view.getMemberListResult(bean);
        }
    }
    public void getMemberCountResult(ObjModeBean<MemberCountBean> bean){
        if (Util.isValid(view)){
            view.getMemberCountResult(bean);
        }
    }
    public void addMemberResult(ObjModeBean<String> bean){
        if (Util.isValid(view)){
            view.addMemberResult(bean);
        }
    }
    public void renewMemberResult(ObjModeBean<String> bean){
        if (Util.isValid(view)){
            view.renewMemberResult(bean);
        }
    }
    public void updateMemberResult(ObjModeBean<String> bean){
        if (Util.isValid(view)){
            view.updateMemberResult(bean);
        }
    }
    public void deleteMemberResult(ObjModeBean<String> bean){
        if (Util.isValid(view)){
            view.deleteMemberResult(bean);
        }
    }
    /**
     * All six request kinds report failures through this one method, which passes on the code and
     * message unchanged.
     */
    public void requestFailureWithCode(int code, String msg){
        if (Util.isValid(view)){
            view.requestFailureWithCode(code,msg);
        }
    }
}
