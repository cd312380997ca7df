/*
 * Posts an add-to-cart request built from the caller's parameters and returns the outcome to
 * AddCartPresenter: a failure's code and message go through onRequestFailed, and a success's body
 * goes through onAddCartResult. The Call handle is stored so cancelRequest can stop it when the
 * presenter detaches.
 */
package app.shop.core.cart.model;

import com.valvora.accessory.bean.AddShopCartResultBean;
import com.valvora.accessory.bean.ObjModeBean;

import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;
import app.shop.core.cart.presenter.AddCartPresenter;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Sends add-to-cart and forwards the body or failure to the presenter while it is non-null.
 */
public class AddCartModel {

    public AddCartPresenter presenter;
    public Call<ObjModeBean<AddShopCartResultBean>> addRequest;

    public AddCartModel(AddCartPresenter presenter) {
        this.presenter = presenter;
    }

    public void cancelRequest() {
        // With no request started the handle is null and nothing happens.
        if (addRequest != null) {
            addRequest.cancel();
            addRequest = null;
        }
    }

    public void addToCart(Map<String, String> params) {
        // Repeated calls each create a new request and overwrite this handle, so cancelRequest
        // stops only the newest add request.
        addRequest = RetrofitClient.createService(ApiService.class).addToCart(params);
        addRequest.enqueue(new ResponseCallback<ObjModeBean<AddShopCartResultBean>>() {
            @Override
            public void onError(int statusCode, String error) {
                if (presenter != null) {
                    presenter.onRequestFailed(statusCode, error);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<AddShopCartResultBean>> response) {
                if (presenter != null) {
                    presenter.onAddCartResult(response.body());
                }
            }
        });
    }
}
