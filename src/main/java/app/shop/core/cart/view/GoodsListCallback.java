package app.shop.core.cart.view;

import com.valvora.accessory.bean.AddShopCartResultBean;
import com.valvora.accessory.bean.ObjModeBean;

import app.net.RequestFailureListener;

/**
 * View of AddCartPresenter (goods detail and the category list's buy sheet); the result carries
 * the new cart total.
 */
public interface GoodsListCallback extends RequestFailureListener {

    /**
     * Called with the body as returned, which may be null.
     */
    void addShopCartResult(ObjModeBean<AddShopCartResultBean> data);
}
