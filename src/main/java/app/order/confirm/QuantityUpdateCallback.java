/*
 * Handles the reply to a quantity change on the order confirmation list. The view is re-enabled on
 * both outcomes. If the server flags a limit, only its message is shown and the bean keeps its old
 * quantity. Otherwise the new quantity is written into the bean and the adapter refreshes. The
 * confirm activity, if still alive, then recomputes totals and syncs the cart entry.
 */
package app.order.confirm;

import android.view.View;

import com.valvora.accessory.bean.GoodsLimitBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.ShopCartBean;
import com.valvora.accessory.order.adapter.ConfirmGoodsAdapter;
import com.valvora.accessory.util.Util;

import app.net.ResponseCallback;

import retrofit2.Response;

public class QuantityUpdateCallback extends ResponseCallback<ObjModeBean<GoodsLimitBean>> {
    public final ConfirmGoodsAdapter adapter;
    public final View view;
    public final ShopCartBean bean;
    public final int quantity;

    public QuantityUpdateCallback(ConfirmGoodsAdapter adapter, View view, ShopCartBean bean, int quantity) {
        this.adapter = adapter;
        this.view = view;
        this.bean = bean;
        this.quantity = quantity;
    }

    @Override
    public void onError(int code, String message) {
        Util.showToast(ConfirmGoodsAdapter.getConfirmActivity(adapter), message);
        view.setEnabled(true);
    }

    @Override
    public void onSuccess(Response<ObjModeBean<GoodsLimitBean>> response) {
        view.setEnabled(true);
        if (response.body().getData().isIs_limit()) {
            Util.showToast(ConfirmGoodsAdapter.getConfirmActivity(adapter), response.body().getData().getMessage());
        } else {
            // Stored as text: quantity 3 becomes "3".
            bean.setQuantity(quantity + "");
            adapter.notifyDataSetChanged();
            // Guarded because the activity may be null or finishing by the time the reply arrives.
            if (ConfirmGoodsAdapter.getConfirmActivity(adapter) != null && !ConfirmGoodsAdapter.getConfirmActivity(adapter).isFinishing()) {
                ConfirmGoodsAdapter.getConfirmActivity(adapter).setTotalInfo();
                ConfirmGoodsAdapter.getConfirmActivity(adapter).updateShopCart(bean);
            }
        }
    }
}
