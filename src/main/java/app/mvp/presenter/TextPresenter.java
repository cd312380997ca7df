/*
 * Passes cart item actions from a CartItemActionView to TextRequestModel and routes each reply
 * back: submitParams deletes an item, submitObjectParams updates the selection, and each result
 * reaches its own view method when Util.isValid accepts the view. Failures of both actions share
 * requestFailureWithCode.
 */
package app.mvp.presenter;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.util.Util;

import app.mvp.model.TextRequestModel;
import app.mvp.view.CartItemActionView;

import app.base.mvp.BasePresenter;

import java.util.Map;

public class TextPresenter implements BasePresenter<CartItemActionView> {

    public TextRequestModel model;
    public CartItemActionView view;

    public TextPresenter(CartItemActionView view) {
        attachView(view);
        model = new TextRequestModel(this);
    }

    @Override
    public void detachView() {
        view = null;
        model.cancelRequest();
    }

    @Override
    public void attachView(CartItemActionView view) {
        this.view = view;
    }

    public void onCartItemDeleted(ObjModeBean<String> response) {
        if (Util.isValid(view)) {
            view.showStringResult(response);
        }
    }

    public void onSelectionUpdated(ObjModeBean<String> response) {
        if (Util.isValid(view)) {
            view.showUpdateResult(response);
        }
    }

    /**
     * Starts only the cart item delete; the reply arrives through onCartItemDeleted and then
     * showStringResult.
     */
    public void submitParams(Map<String,String> params) {
        model.deleteCartItem(params);
    }

    /**
     * Starts the cart selection update; the reply goes to onSelectionUpdated and then
     * showUpdateResult.
     */
    public void submitObjectParams(Map<String,Object> params) {
        model.updateCartSelection(params);
    }

    public void onRequestFailed(int statusCode, String error) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(statusCode, error);
        }
    }
}
