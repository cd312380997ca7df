package app.shop.core.goods.view;

import com.valvora.accessory.bean.AddShopCartResultBean;
import com.valvora.accessory.bean.GoodsBean;
import com.valvora.accessory.bean.ObjModeBean;

import app.net.RequestFailureListener;

/**
 * Goods detail screen: the goods and the cart badge count; failures arrive through
 * RequestFailureListener.
 */
public interface GoodsDetailView extends RequestFailureListener {

    void getGoodsDetailResult(ObjModeBean<GoodsBean> data);

    /**
     * The cart total reuses AddShopCartResultBean, the same type an add-to-cart result carries.
     */
    void getCartCountResult(ObjModeBean<AddShopCartResultBean> data);
}
