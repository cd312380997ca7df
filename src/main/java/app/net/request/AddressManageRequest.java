/*
 * Both actions post a string map through a freshly created service and report back to the
 * presenter. Success goes to a result method specific to the action, and errors go to
 * onRequestFailure. The two methods share one call field, so starting a delete while a default is
 * being set (or the reverse) leaves only the newer call reachable by cancelRequest.
 */
package app.net.request;

import com.valvora.accessory.bean.ObjModeBean;

import java.util.Map;

import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;
import app.presenter.AddressManagePresenter;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sets the default address and deletes addresses for AddressManagePresenter.
 */
public class AddressManageRequest {
    public AddressManagePresenter presenter;
    public Call<ObjModeBean<String>> call;

    public AddressManageRequest(AddressManagePresenter presenter) {
        this.presenter = presenter;
    }

    public void setDefaultAddress(Map<String, String> params) {
        call = RetrofitClient.createService(ApiService.class).setDefaultAddress(params);
        call.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (presenter != null) {
                    presenter.onDefaultAddressResult(response.body());
                }
            }

            @Override
            public void onError(int code, String message) {
                if (presenter != null) {
                    presenter.onRequestFailure(code, message);
                }
            }
        });
    }

    /**
     * position is not sent to the server; it is captured as final and echoed to
     * onDeleteAddressResult so the presenter can tell which entry the reply refers to, e.g.
     * deleting row 2 returns position 2 alongside the body.
     */
    public void deleteAddress(Map<String, String> params, final int position) {
        call = RetrofitClient.createService(ApiService.class).deleteAddress(params);
        call.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (presenter != null) {
                    presenter.onDeleteAddressResult(response.body(), position);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (presenter != null) {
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
