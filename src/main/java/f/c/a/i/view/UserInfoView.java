/*
 * View contract receiving the user info bean, plus the inherited failure callback.
 */
package f.c.a.i.view;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.UserInfoBean;

import app.net.RequestFailureListener;

public interface UserInfoView extends RequestFailureListener {
    void userInfoResult(ObjModeBean<UserInfoBean> resultBean);
}
