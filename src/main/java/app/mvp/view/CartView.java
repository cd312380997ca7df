/*
 * Receives cart presenter results: the cart list, the update outcome, and failures through
 * RequestFailureListener.
 */
package app.mvp.view;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.ShopCartBean;

import app.net.RequestFailureListener;

import java.util.List;

public interface CartView extends RequestFailureListener {

    void getShopCartListResult(ObjModeBean<List<ShopCartBean>> cartListResult);

    /**
     * Receives only the error text, without a status code.
     */
    void updateCartFailResult(String error);

    void updateCartResult(ObjModeBean<String> response);
}
