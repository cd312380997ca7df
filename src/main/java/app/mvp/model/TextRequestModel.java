/*
 * Runs two cart item calls for TextPresenter, a delete with string parameters and a selection
 * update with object parameters. Both store their call in the single request field, so
 * cancelRequest can abort only the call started last. Failures of either go to onRequestFailed
 * with the status code and error, while successes go to a callback specific to each endpoint.
 */
package app.mvp.model;

import com.valvora.accessory.bean.ObjModeBean;

import app.mvp.presenter.TextPresenter;
import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class TextRequestModel {

    public TextPresenter presenter;
    /**
     * Shared by both endpoints; starting one call overwrites the reference to any earlier call
     * still in flight.
     */
    public Call<ObjModeBean<String>> request;

    public TextRequestModel(TextPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Called from TextPresenter.detachView; after cancelling, the field is cleared so a second
     * call does nothing.
     */
    public void cancelRequest() {
        if (request != null) {
            request.cancel();
            request = null;
        }
    }

    /**
     * Sends string parameters to the cart item delete endpoint; the result arrives through
     * onCartItemDeleted.
     */
    public void deleteCartItem(Map<String,String> params) {
        request = RetrofitClient.createService(ApiService.class).deleteCartItem(params);
        // Both endpoints share this failure path, so onRequestFailed alone does not tell the view
        // which action failed.
        request.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onError(int statusCode, String error) {
                if (presenter != null) {
                    presenter.onRequestFailed(statusCode, error);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (presenter != null) {
                    presenter.onCartItemDeleted(response.body());
                }
            }
        });
    }

    /**
     * Sends object-valued parameters to the cart selection endpoint; the result arrives through
     * onSelectionUpdated, not onCartItemDeleted.
     */
    public void updateCartSelection(Map<String,Object> params) {
        request = RetrofitClient.createService(ApiService.class).updateCartSelection(params);
        request.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onError(int statusCode, String error) {
                if (presenter != null) {
                    presenter.onRequestFailed(statusCode, error);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (presenter != null) {
                    presenter.onSelectionUpdated(response.body());
                }
            }
        });
    }
}
