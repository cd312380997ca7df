/*
 * Connects CartView to CartModel: the view's actions call loadCartList or updateCart, the model
 * runs the request, and its callbacks return here to be forwarded to the view only when
 * Util.isValid accepts it. The constructor attaches the view before creating its own model, and
 * detachView ends the pairing.
 */
package app.mvp.presenter;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.ShopCartBean;
import com.valvora.accessory.util.Util;

import app.mvp.model.CartModel;
import app.mvp.view.CartView;

import app.base.mvp.BasePresenter;

import java.util.List;
import java.util.Map;

public class CartPresenter implements BasePresenter<CartView> {

    public CartModel model;
    public CartView view;

    public CartPresenter(CartView view) {
        attachView(view);
        model = new CartModel(this);
    }

    @Override
    public void detachView() {
        // The view reference is dropped before the model's calls are cancelled, so a callback
        // arriving in between finds the view already cleared.
        view = null;
        model.cancelRequests();
    }

    @Override
    public void attachView(CartView view) {
        this.view = view;
    }

    public void loadCartList() {
        model.requestCartList();
    }

    public void onCartListLoaded(ObjModeBean<List<ShopCartBean>> response) {
        if (Util.isValid(view)) {
            view.getShopCartListResult(response);
        }
    }

    public void onRequestFailed(int statusCode, String error) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(statusCode, error);
        }
    }

    public void onUpdateCartFailed(String error) {
        if (Util.isValid(view)) {
            view.updateCartFailResult(error);
        }
    }

    public void onUpdateCartSuccess(ObjModeBean<String> response) {
        if (Util.isValid(view)) {
            view.updateCartResult(response);
        }
    }

    public void updateCart(Map<String,String> params) {
        model.updateCart(params);
    }
}
