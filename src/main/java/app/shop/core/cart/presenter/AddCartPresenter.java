/*
 * Connects a goods screen to AddCartModel: addToCart passes the parameters to the model, and the
 * model's callbacks come back here and reach the GoodsListCallback view only while Util.isValid
 * accepts it. detachView clears the view, then cancels the pending request.
 */
package app.shop.core.cart.presenter;

import com.valvora.accessory.bean.AddShopCartResultBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.util.Util;

import app.base.mvp.BasePresenter;
import app.shop.core.cart.model.AddCartModel;
import app.shop.core.cart.view.GoodsListCallback;

import java.util.Map;

/**
 * Adds one spec of a goods to the cart; replies after detachView are ignored.
 */
public class AddCartPresenter implements BasePresenter<GoodsListCallback> {

    public AddCartModel model;
    public GoodsListCallback view;

    /**
     * The model gets this presenter so that its callbacks can return results here.
     */
    public AddCartPresenter(GoodsListCallback view) {
        attachView(view);
        model = new AddCartModel(this);
    }

    @Override
    public void detachView() {
        view = null;
        model.cancelRequest();
    }

    @Override
    public void attachView(GoodsListCallback view) {
        this.view = view;
    }

    /**
     * @param params product_id, spec_id, quantity
     */
    public void addToCart(Map<String, String> params) {
        // The map is passed through unchanged; the model hands it to the service's addToCart call.
        model.addToCart(params);
    }

    public void onAddCartResult(ObjModeBean<AddShopCartResultBean> response) {
        if (Util.isValid(view)) {
            view.addShopCartResult(response);
        }
    }

    public void onRequestFailed(int statusCode, String error) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(statusCode, error);
        }
    }
}
