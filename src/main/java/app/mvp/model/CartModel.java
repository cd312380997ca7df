/*
 * Issues the cart list and cart update network calls for CartPresenter and hands each result back
 * to it. Each call comes from a fresh ApiService built by RetrofitClient, is enqueued
 * asynchronously, and is kept in a field so cancelRequests can abort it. Successes pass the
 * response body to the presenter and failures pass the error, each only when a presenter is set.
 */
package app.mvp.model;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.ShopCartBean;

import app.mvp.presenter.CartPresenter;
import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CartModel {

    public CartPresenter presenter;
    /**
     * Holds the most recent cart list call; a new requestCartList replaces this reference, so only
     * the latest call can be cancelled.
     */
    public Call<ObjModeBean<List<ShopCartBean>>> cartListRequest;
    public Call<ObjModeBean<String>> updateRequest;

    public CartModel(CartPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Cancels whichever calls are still held and nulls their fields, so a second call finds
     * nothing left to cancel.
     */
    public void cancelRequests() {
        if (cartListRequest != null) {
            cartListRequest.cancel();
            cartListRequest = null;
        }

        if (updateRequest != null) {
            updateRequest.cancel();
            updateRequest = null;
        }
    }

    public void requestCartList() {
        cartListRequest = RetrofitClient.createService(ApiService.class).getCartList();
        cartListRequest.enqueue(new ResponseCallback<ObjModeBean<List<ShopCartBean>>>() {
            @Override
            public void onError(int statusCode, String error) {
                if (presenter != null) {
                    presenter.onRequestFailed(statusCode, error);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<List<ShopCartBean>>> response) {
                if (presenter != null) {
                    presenter.onCartListLoaded(response.body());
                }
            }
        });
    }

    /**
     * Update failures reach onUpdateCartFailed with only the error text; the status code is
     * dropped here, unlike the list request, which forwards both.
     */
    public void updateCart(Map<String,String> params) {
        updateRequest = RetrofitClient.createService(ApiService.class).updateCart(params);
        updateRequest.enqueue(new ResponseCallback<ObjModeBean<String>>() {
            @Override
            public void onError(int statusCode, String error) {
                if (presenter != null) {
                    presenter.onUpdateCartFailed(error);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<String>> response) {
                if (presenter != null) {
                    presenter.onUpdateCartSuccess(response.body());
                }
            }
        });
    }
}
