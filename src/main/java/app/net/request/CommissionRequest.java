/*
 * Loads commission data for the given string parameters and passes the parsed ObjModeBean wrapping
 * a BaseResultBean of CommissionBean to the presenter's onCommissionResult; failures reach
 * onRequestFailure with the code and message from ResponseCallback.
 */
package app.net.request;

import com.valvora.accessory.bean.BaseResultBean;
import com.valvora.accessory.bean.CommissionBean;
import com.valvora.accessory.bean.ObjModeBean;

import java.util.Map;

import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;
import app.presenter.CommissionPresenter;

import retrofit2.Call;
import retrofit2.Response;

public class CommissionRequest {
    public CommissionPresenter presenter;
    /**
     * Only the latest loadCommission call is kept, so a repeated load replaces the reference and
     * cancelRequest cancels just that one.
     */
    public Call<ObjModeBean<BaseResultBean<CommissionBean>>> call;

    public CommissionRequest(CommissionPresenter presenter) {
        this.presenter = presenter;
    }

    public void loadCommission(Map<String, String> params) {
        call = RetrofitClient.createService(ApiService.class).getCommissionList(params);
        call.enqueue(new ResponseCallback<ObjModeBean<BaseResultBean<CommissionBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<BaseResultBean<CommissionBean>>> response) {
                if (presenter != null) {
                    presenter.onCommissionResult(response.body());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (presenter != null) {
                    // Skipped when presenter has been set to null, so a detached presenter gets
                    // neither results nor errors.
                    presenter.onRequestFailure(code, message);
                }
            }
        });
    }

    // 取消网络请求
    public void cancelRequest() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
