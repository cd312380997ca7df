/*
 * Fetches the active popup banner and records popup views on behalf of a BannerPresenter, using
 * Retrofit. requestBanner keeps its Call so that cancel can abort it, and it forwards either the
 * error code and message or the response body to the presenter. sendNotice sends an untracked
 * request whose result is dropped either way, so cancel never stops it and the presenter never
 * hears about it.
 */
package app.data.remote;

import com.valvora.accessory.bean.BannerBean;
import com.valvora.accessory.bean.ObjModeBean;

import app.presenter.main.BannerPresenter;
import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @ClassName: BannerRemoteSource
 * @Description: 广告服务远程数据源
 */

public class BannerRemoteSource {

    public BannerPresenter listener;
    public Call<ObjModeBean<BannerBean>> call;

    public BannerRemoteSource(BannerPresenter listener) {
        this.listener = listener;
    }

    /**
     * 取消请求
     */
    public void cancel() {
        if (null != call) {
            call.cancel();
            // Clearing the reference makes a second cancel a no-op.
            call = null;
        }
    }

    /**
     * 请求广告数据
     */
    public void requestBanner() {
        ApiService service = RetrofitClient.createService(ApiService.class);
        // This overwrites any earlier banner call without cancelling it, so only the most recent
        // request stays abortable.
        call = service.getActivePopup();
        call.enqueue(new ResponseCallback<ObjModeBean<BannerBean>>() {

            @Override
            public void onError(int code, String msg) {
                if (null != listener)
                    listener.onRequestFailure(code, msg);
            }

            @Override
            public void onSuccess(Response<ObjModeBean<BannerBean>> response) {
                if (null != listener)
                    listener.onBannerResult(response.body());
            }
        });
    }

    /**
     * 记录广告展示日志
     */
    public void sendNotice(Map<String, String> params) {
        ApiService service = RetrofitClient.createService(ApiService.class);
        // The returned Call is not kept in a field, so this logging request cannot be aborted.
        service.recordPopupView(params).enqueue(new ResponseCallback<ObjModeBean<String>>() {
            // Neither outcome is reported, so a failed view record is lost without a trace.
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {

            }
        });
    }
}
