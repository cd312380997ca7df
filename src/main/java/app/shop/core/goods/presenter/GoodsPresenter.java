/*
 * Connects the goods detail screen to GoodsModel: getGoodsDetail and loadCartCount start
 * independent requests, and their replies come back here to be passed to GoodsDetailView while
 * Util.isValid accepts the view. The presenter and the model reference each other from the
 * constructor on.
 */
package app.shop.core.goods.presenter;

import com.valvora.accessory.bean.AddShopCartResultBean;
import com.valvora.accessory.bean.GoodsBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.util.Util;

import app.base.mvp.BasePresenter;
import app.shop.core.goods.model.GoodsModel;
import app.shop.core.goods.view.GoodsDetailView;

/**
 * Goods detail and cart count; detachView clears the view and cancels both calls.
 */
public class GoodsPresenter implements BasePresenter<GoodsDetailView> {

    public GoodsModel model;
    public GoodsDetailView view;

    public GoodsPresenter(GoodsDetailView view) {
        attachView(view);
        model = new GoodsModel(this);
    }

    @Override
    public void detachView() {
        // The view is dropped first, so any reply arriving during or after cancelRequests finds no
        // view to update.
        view = null;
        model.cancelRequests();
    }

    @Override
    public void attachView(GoodsDetailView view) {
        this.view = view;
    }

    public void getGoodsDetail(String goodsId) {
        model.requestGoodsDetail(goodsId);
    }

    public void loadCartCount() {
        model.requestCartCount();
    }

    public void onGoodsDetailLoaded(ObjModeBean<GoodsBean> response) {
        if (Util.isValid(view)) {
            view.getGoodsDetailResult(response);
        }
    }

    public void onCartCountLoaded(ObjModeBean<AddShopCartResultBean> response) {
        if (Util.isValid(view)) {
            view.getCartCountResult(response);
        }
    }

    /**
     * Failures of both the detail request and the cart count request arrive here, with nothing to
     * show which one failed.
     */
    public void onRequestFailed(int statusCode, String error) {
        if (Util.isValid(view)) {
            view.requestFailureWithCode(statusCode, error);
        }
    }
}
