/*
 * Sends the two requests of SMS login, first asking for a code and then logging in with it,
 * through a Retrofit service, and hands each reply to the LoginPresenter it was built with. Both
 * requests share one failure path, onRequestFailure, while each success goes to its own presenter
 * method with the raw response body. The two Call handles are kept so cancel can stop whichever is
 * still in flight.
 */
package app.client.core.login.source;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.UserInfoBean;

import app.login.presenter.LoginPresenter;
import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @ClassName: LoginRemoteSource
 * @Description: 登录远程数据源
 */

public class LoginRemoteSource {

    /**
     * Back-reference through which replies return; each callback checks it for null before use.
     */
    public LoginPresenter listener;
    /**
     * Holds the most recent code request; a new requestAuthCode call replaces it, so cancel stops
     * only the latest one.
     */
    public Call<ObjModeBean<String>> authCodeCall;
    public Call<ObjModeBean<UserInfoBean>> loginCall;

    public LoginRemoteSource(LoginPresenter listener) {
        this.listener = listener;
    }

    /**
     * 请求短信验证码
     *
     * @param params
     */
    public void requestAuthCode(Map<String, String> params) {
        ApiService service = RetrofitClient.createService(ApiService.class);
        authCodeCall = service.sendSmsCode(params);
        authCodeCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onError(int code, String msg) {
                if (null != listener)
                    listener.onRequestFailure(code, msg);
            }

            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (null != listener)
                    listener.onAuthCodeResult(response.body());
            }
        });
    }

    /**
     * 短信验证码登录
     *
     * @param params
     */
    public void requestLogin(Map<String, String> params) {
        ApiService service = RetrofitClient.createService(ApiService.class);
        loginCall = service.smsLogin(params);
        loginCall.enqueue(new ResponseCallback<ObjModeBean<UserInfoBean>>() {
            @Override
            public void onError(int code, String msg) {
                if (null != listener)
                    listener.onRequestFailure(code, msg);
            }

            @Override
            public void onSuccess(Response<ObjModeBean<UserInfoBean>> response) {
                if (null != listener)
                    listener.onLoginResult(response.body());
            }
        });
    }

    /**
     * Cancels and clears each handle that is set; calling it again, or before any request, does
     * nothing further.
     */
    public void cancel() {
        if (null != authCodeCall) {
            authCodeCall.cancel();
            authCodeCall = null;
        }
        if (null != loginCall) {
            loginCall.cancel();
            loginCall = null;
        }
    }
}
