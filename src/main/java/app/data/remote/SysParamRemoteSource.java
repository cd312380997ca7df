/*
 * Fetches startup parameters (the app version endpoint) and string-valued system configuration for
 * a SysParamPresenter via Retrofit. Each request keeps its own Call field and reports its body to
 * a dedicated presenter method. Both requests send errors to one onRequestFailure. cancel aborts
 * and clears any call still held.
 */
package app.data.remote;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.SysParamBean;

import app.presenter.main.SysParamPresenter;
import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @ClassName: SysParamRemoteSource
 * @Description: 系统参数远程数据源
 */

public class SysParamRemoteSource {

    public SysParamPresenter listener;
    /**
     * Held so cancel can abort it. Calling requestSysParam again overwrites the handle and leaves
     * the earlier request running.
     */
    public Call<ObjModeBean<SysParamBean>> sysParamCall;
    /**
     * Kept apart from sysParamCall, so a string-config request and a startup request can be in
     * flight at the same time.
     */
    public Call<ObjModeBean<String>> stringCall;

    public SysParamRemoteSource(SysParamPresenter listener) {
        this.listener = listener;
    }

    /**
     * 请求启动参数
     */
    public void requestSysParam() {
        ApiService service = RetrofitClient.createService(ApiService.class);
        sysParamCall = service.getAppVersion();
        sysParamCall.enqueue(new ResponseCallback<ObjModeBean<SysParamBean>>() {
            @Override
            public void onError(int code, String msg) {
                // Errors from this request and from requestStringData reach the presenter through
                // the same method and look the same there.
                if (null != listener)
                    listener.onRequestFailure(code, msg);

            }

            @Override
            public void onSuccess(Response<ObjModeBean<SysParamBean>> response) {
                if (null != listener)
                    listener.onSysParamResult(response.body());
            }
        });
    }

    /**
     * 请求字符类参数
     *
     * @param params
     */
    public void requestStringData(Map<String, String> params) {
        ApiService service = RetrofitClient.createService(ApiService.class);
        // The caller's params map is passed straight to the service, so the query keys are decided
        // by whoever builds it.
        stringCall = service.getSystemConfig(params);
        stringCall.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onError(int code, String msg) {
                if (null != listener)
                    listener.onRequestFailure(code, msg);
            }

            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (null != listener)
                    listener.onStringResult(response.body());
            }
        });
    }

    /**
     * Both fields are checked on their own, so cancelling works whichever subset of requests was
     * started.
     */
    public void cancel() {
        if (null != sysParamCall) {
            sysParamCall.cancel();
            sysParamCall = null;
        }
        if (null != stringCall) {
            stringCall.cancel();
            stringCall = null;
        }
    }
}
