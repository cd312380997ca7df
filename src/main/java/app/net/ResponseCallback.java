/*
 * Base Retrofit callback that reduces each reply to onSuccess or onError. onFailure maps
 * exceptions to ErrorCode values and then calls onError. A reply counts as success only when HTTP
 * succeeded, a body parsed and its code string is "200" or "0". A 401 also posts a LogoutEvent on
 * the default EventBus after onError has run, whether it comes from the HTTP status or from a body
 * code that Util.getCode turns into 401.
 */
package app.net;

import com.valvora.accessory.bean.LogoutEvent;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.util.Util;
import com.google.gson.JsonSyntaxException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResponseCallback<T extends ObjModeBean> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            if (null != response.body()) {
                // Exceptions here go to onFailure, including ones thrown by onSuccess or onError.
                // For example, a null body code throws NullPointerException, a RuntimeException,
                // and ends as CODE_UNREACHABLE.
                try {
                    if (response.body().getCode().equals("200") || response.body().getCode().equals("0")) {
                        onSuccess(response);
                    } else {
                        int errcode = Util.getCode(response.body().getCode());
                        onError(errcode, response.body().getMessage());
                        if (errcode == 401) {
                            LogoutEvent logoutEvent = new LogoutEvent();
                            logoutEvent.setLogout(true);
                            EventBus.getDefault().post(logoutEvent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            } else {
                // An empty body is treated as a parse failure and reported as CODE_PARSE_ERROR.
                onFailure(call, new JsonSyntaxException("data parser error"));
            }
        } else {
            int errcode = response.code();
            if (errcode == 401) {
                onError(errcode, "");
                LogoutEvent logoutEvent = new LogoutEvent();
                logoutEvent.setLogout(true);
                EventBus.getDefault().post(logoutEvent);
            } else {
                // A plain Exception is neither a runtime nor a network type, so an HTTP 500, for
                // example, ends as CODE_NETWORK_ERROR.
                onFailure(call, new Exception("response error,detail = " + response.errorBody().toString()));
            }
        }
    }

    public abstract void onSuccess(Response<T> response);

    public abstract void onError(int code, String message);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t instanceof SocketTimeoutException) {
            onError(ErrorCode.CODE_TIMEOUT, "连接超时，稍后重试");
        } else if (t instanceof ConnectException) {
            onError(ErrorCode.CODE_CONNECT_FAILED, "网络连接错误");
        } else if (t instanceof JsonSyntaxException) {
            onError(ErrorCode.CODE_PARSE_ERROR, "返回数据格式错误");
        } else if (t instanceof RuntimeException) {
            onError(ErrorCode.CODE_UNREACHABLE, "无法访问，稍后重试");
        } else {
            onError(ErrorCode.CODE_NETWORK_ERROR, "网络异常");
        }
    }


}
