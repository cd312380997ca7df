package app.login.view;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.UserInfoBean;

import app.net.RequestFailureListener;

/**
 * @ClassName: LoginView
 * @Description: 用户登录View
 */

public interface LoginView extends RequestFailureListener {

    /**
     * 获取验证码
     *
     * @param authCodeBean
     */
    void getAuthCodeResult(ObjModeBean<String> authCodeBean);

    /**
     * 发起登录结果
     *
     * @param loginBean
     */
    void loginResult(ObjModeBean<UserInfoBean> loginBean);
}
