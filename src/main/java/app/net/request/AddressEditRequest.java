/*
 * Sends add-address and update-address requests built from a string map and routes each reply back
 * to the presenter given at construction. Both methods create a fresh service through
 * RetrofitClient, enqueue the call asynchronously and keep it in the shared call field. Success
 * hands the parsed body to the presenter's matching result method, while any error goes to
 * onRequestFailure with its code and message. Because the field is shared, cancelRequest only
 * reaches whichever call was started last.
 */
package app.net.request;

import com.valvora.accessory.bean.ObjModeBean;

import java.util.Map;

import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;
import app.presenter.AddressEditPresenter;

import retrofit2.Call;
import retrofit2.Response;

public class AddressEditRequest {
    public AddressEditPresenter presenter;
    public Call<ObjModeBean<String>> call;

    public AddressEditRequest(AddressEditPresenter presenter) {
        this.presenter = presenter;
    }

    public void submit(Map<String, String> params) {
        call = RetrofitClient.createService(ApiService.class).addAddress(params);
        call.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                // Setting presenter to null detaches this object, so late replies are dropped
                // instead of delivered.
                if (presenter != null) {
                    presenter.onAddAddressResult(response.body());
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

    public void update(Map<String, String> params) {
        call = RetrofitClient.createService(ApiService.class).updateAddress(params);
        call.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (presenter != null) {
                    presenter.onUpdateAddressResult(response.body());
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
            call = null;
        }
    }
}
