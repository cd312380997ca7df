/*
 * Runs the goods detail screen's two requests, one goods item by id and the cart's total count,
 * and reports each back to GoodsPresenter. Both requests send failures to the presenter's
 * onRequestFailed, so that callback does not say which of the two failed. Successes go to separate
 * loaded methods with the response body. The two handles are stored so cancelRequests stops both
 * on detach.
 */
package app.shop.core.goods.model;

import com.valvora.accessory.bean.AddShopCartResultBean;
import com.valvora.accessory.bean.GoodsBean;
import com.valvora.accessory.bean.ObjModeBean;

import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;
import app.shop.core.goods.presenter.GoodsPresenter;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Separate handles for the detail and the cart count so cancelRequests stops both.
 */
public class GoodsModel {

    public GoodsPresenter presenter;
    public Call<ObjModeBean<GoodsBean>> detailRequest;
    /**
     * The cart count reply uses the same result type as an add-to-cart reply and arrives through
     * onCartCountLoaded.
     */
    public Call<ObjModeBean<AddShopCartResultBean>> cartCountRequest;

    public GoodsModel(GoodsPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Handles are nulled after cancelling, so a repeat call does nothing.
     */
    public void cancelRequests() {
        if (detailRequest != null) {
            detailRequest.cancel();
            detailRequest = null;
        }
        if (cartCountRequest != null) {
            cartCountRequest.cancel();
            cartCountRequest = null;
        }
    }

    /**
     * Each call overwrites detailRequest, so if another item is loaded before the first replies,
     * only the newer call can be cancelled.
     */
    public void requestGoodsDetail(String goodsId) {
        detailRequest = RetrofitClient.createService(ApiService.class).getProductDetail(goodsId);
        detailRequest.enqueue(new ResponseCallback<ObjModeBean<GoodsBean>>() {
            @Override
            public void onError(int statusCode, String error) {
                if (presenter != null) {
                    presenter.onRequestFailed(statusCode, error);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<GoodsBean>> response) {
                if (presenter != null) {
                    presenter.onGoodsDetailLoaded(response.body());
                }
            }
        });
    }

    public void requestCartCount() {
        cartCountRequest = RetrofitClient.createService(ApiService.class).getCartTotal();
        cartCountRequest.enqueue(new ResponseCallback<ObjModeBean<AddShopCartResultBean>>() {
            @Override
            public void onError(int statusCode, String error) {
                if (presenter != null) {
                    presenter.onRequestFailed(statusCode, error);
                }
            }

            @Override
            public void onSuccess(Response<ObjModeBean<AddShopCartResultBean>> response) {
                if (presenter != null) {
                    presenter.onCartCountLoaded(response.body());
                }
            }
        });
    }
}
