/*
 * Handles the reply to a cart quantity change for one adapter row. It re-enables the control that
 * triggered the request in both outcomes, shows the server's message when the data flags a
 * purchase limit, and otherwise writes the requested quantity into the bean, redraws the list, and
 * asks the adapter's fragment to refresh its summary and quantity.
 */
package app.shopcart.callback;

import android.view.View;

import com.valvora.accessory.bean.GoodsLimitBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.ShopCartBean;
import com.valvora.accessory.shopcart.adapter.ShopCartAdapter;
import com.valvora.accessory.util.Util;

import app.net.ResponseCallback;

import retrofit2.Response;

public class UpdateQuantityCallback extends ResponseCallback<ObjModeBean<GoodsLimitBean>> {

    public final ShopCartAdapter adapter;
    public final View view;
    public final ShopCartBean bean;
    /**
     * The quantity sent with the request; it is written to the bean only after the server accepts
     * it.
     */
    public final int quantity;

    public UpdateQuantityCallback(ShopCartAdapter adapter, View view, ShopCartBean bean, int quantity) {
        this.adapter = adapter;
        this.view = view;
        this.bean = bean;
        this.quantity = quantity;
    }

    @Override
    public void onError(int statusCode, String error) {
        Util.showToast(ShopCartAdapter.getFragment(adapter).getActivity(), error);
        view.setEnabled(true);
    }

    @Override
    public void onSuccess(Response<ObjModeBean<GoodsLimitBean>> response) {
        // Re-enabled before the body is checked, so the control is usable again whether the change
        // was accepted or refused.
        view.setEnabled(true);
        // The server rejects quantities above the purchase limit
        if (response.body().getData().isIs_limit()) {
            Util.showToast(ShopCartAdapter.getFragment(adapter).getActivity(), response.body().getData().getMessage());
        } else {
            bean.setQuantity(quantity + "");
            adapter.notifyDataSetChanged();
            // The fragment may be gone or its activity finishing by the time the reply arrives;
            // the summary refresh and the quantity update are skipped then.
            if (ShopCartAdapter.getFragment(adapter) != null && ShopCartAdapter.getFragment(adapter).getActivity() != null && !ShopCartAdapter.getFragment(adapter).getActivity().isFinishing()) {
                ShopCartAdapter.getFragment(adapter).refreshSummary();
                ShopCartAdapter.getFragment(adapter).updateQuantity(bean);
            }
        }
    }
}
