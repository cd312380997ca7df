/*
 * Sends an application form to the server through Retrofit and passes the outcome back to the
 * ApplyPresenter that created it. requestApply builds the service, keeps the pending Call in a
 * field and enqueues it. The ResponseCallback sends failures to onRequestFailure and the response
 * body to onApplyResult. cancel aborts whichever call is stored.
 */
package app.data.remote;

import com.valvora.accessory.bean.ApplyResultBean;
import com.valvora.accessory.bean.ObjModeBean;

import app.presenter.main.ApplyPresenter;
import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @ClassName: ApplyRemoteSource
 * @Description: 申请远程数据源
 */

public class ApplyRemoteSource {

    public ApplyPresenter listener;
    /**
     * Holds only the latest request, so a second requestApply replaces it and cancel can then
     * abort only the newest one.
     */
    public Call<ObjModeBean<ApplyResultBean>> call;

    public ApplyRemoteSource(ApplyPresenter listener) {
        this.listener = listener;
    }

    /**
     * 申请普通进件
     *
     * @param params
     */
    public void requestApply(Map<String, String> params) {
        ApiService service = RetrofitClient.createService(ApiService.class);
        call = service.submitApplication(params);
        call.enqueue(new ResponseCallback<ObjModeBean<ApplyResultBean>>() {
            @Override
            public void onError(int code, String msg) {
                // Delivery is skipped when no presenter is attached, so a late callback never
                // dereferences null.
                if (null != listener)
                    listener.onRequestFailure(code, msg);
            }

            @Override
            public void onSuccess(Response<ObjModeBean<ApplyResultBean>> response) {
                if (null != listener)
                    listener.onApplyResult(response.body());
            }

        });
    }

    public void cancel() {
        // Nulling the field after cancelling makes a repeated cancel a no-op.
        if (null != call) {
            call.cancel();
            call = null;
        }
    }
}
