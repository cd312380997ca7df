/*
 * Fetches the address list with no parameters and hands the parsed body to the presenter's
 * onAddressListResult, or the error code and message to onRequestFailure. The enqueued call is
 * kept so cancelRequest can cancel it. Calling loadAddresses again replaces that reference, so an
 * earlier call can no longer be cancelled through this object.
 */
package app.net.request;

import com.valvora.accessory.bean.AddressBean;
import com.valvora.accessory.bean.ObjModeBean;

import java.util.List;

import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;
import app.presenter.AddressListPresenter;

import retrofit2.Call;
import retrofit2.Response;

public class AddressListRequest {
    public AddressListPresenter presenter;
    public Call<ObjModeBean<List<AddressBean>>> call;

    public AddressListRequest(AddressListPresenter presenter) {
        this.presenter = presenter;
    }

    public void loadAddresses() {
        call = RetrofitClient.createService(ApiService.class).getAddressList();
        call.enqueue(new ResponseCallback<ObjModeBean<List<AddressBean>>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<List<AddressBean>>> response) {
                if (presenter != null) {
                    presenter.onAddressListResult(response.body());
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

    public void cancelRequest() {
        if (call != null) {
            call.cancel();
            // Nulling the field makes a second cancelRequest do nothing.
            call = null;
        }
    }
}
