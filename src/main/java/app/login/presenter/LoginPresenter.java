/*
 * Connects a LoginView to a LoginRemoteSource to request SMS-style auth codes and log in. Requests
 * go from the view through this presenter to the remote source, which calls back onAuthCodeResult,
 * onLoginResult or onRequestFailure. Every callback checks Util.isValid(view) before reaching the
 * view, so results that arrive after detachView has nulled the view are dropped.
 */
package app.login.presenter;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.UserInfoBean;
import com.valvora.accessory.util.Util;

import app.base.mvp.BasePresenter;
import app.client.core.login.source.LoginRemoteSource;
import app.login.view.LoginView;

import java.util.Map;

/**
 * @ClassName: LoginPresenter
 * @Description: 用户登录MVP
 */

public class LoginPresenter implements BasePresenter<LoginView> {

    public LoginRemoteSource remoteSource;

    public LoginView view;

    public LoginPresenter(LoginView view) {
        // The view is attached before the remote source exists, and the source receives this
        // presenter as its listener for every result.
        attachView(view);
        remoteSource = new LoginRemoteSource(this);
    }

    @Override
    public void detachView() {
        // The view is cleared before the pending calls are cancelled, so any callback that races
        // the cancel finds no view to update.
        view = null;
        remoteSource.cancel();
    }

    @Override
    public void attachView(LoginView view) {
        this.view = view;
    }

    /**
     * 请求登录验证码
     *
     * @param params
     */
    public void requestAuthCode(Map<String, String> params) {
        remoteSource.requestAuthCode(params);
    }

    /**
     * 获取验证码结果
     *
     * @param authCodeBean
     */
    public void onAuthCodeResult(ObjModeBean<String> authCodeBean) {
        // The bean is forwarded unchanged, and checking the server's status inside it is left to
        // the view.
        if (Util.isValid(view))
            view.getAuthCodeResult(authCodeBean);
    }

    /**
     * 请求登录
     *
     * @param params
     */
    public void requestLogin(Map<String, String> params) {
        remoteSource.requestLogin(params);
    }

    /**
     * 获取登录结果
     *
     * @param loginBean
     */
    public void onLoginResult(ObjModeBean<UserInfoBean> loginBean) {
        if (Util.isValid(view))
            view.loginResult(loginBean);
    }

    /**
     * 请求错误
     *
     * @param code
     * @param msg
     */
    public void onRequestFailure(int code, String msg) {
        if (Util.isValid(view)) {
            // Both auth-code and login failures arrive here, so the view gets only the code and
            // the message to tell them apart.
            view.requestFailureWithCode(code, msg);
        }
    }
}
