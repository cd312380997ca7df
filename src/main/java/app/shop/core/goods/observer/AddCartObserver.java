package app.shop.core.goods.observer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valvora.accessory.bean.GoodsLimitBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.util.Util;

import app.net.ResponseCallback;

import retrofit2.Response;

/**
 * Reply to the purchase-limit check of a buy sheet's "+": the sheet's count is raised only when
 * the server reports no limit. Nothing is sent to the cart here; the count is used on confirm.
 */
public class AddCartObserver extends ResponseCallback<ObjModeBean<GoodsLimitBean>> {

    public final Context context;
    public final View view;
    public final TextView countView;
    public final int count;

    /**
     * count is the value to show if the server allows it, computed by the caller before the check.
     */
    public AddCartObserver(Context context, View view, TextView countView, int count) {
        this.context = context;
        this.view = view;
        this.countView = countView;
        this.count = count;
    }

    @Override
    public void onError(int statusCode, String error) {
        // The button is re-enabled on both paths, so "+" works again whatever the reply.
        Util.showToast(context, error);
        view.setEnabled(true);
    }

    @Override
    public void onSuccess(Response<ObjModeBean<GoodsLimitBean>> response) {
        view.setEnabled(true);
        // A limit keeps the old count and shows the server's message instead.
        if (response.body().getData().isIs_limit()) {
            Util.showToast(context, response.body().getData().getMessage());
        } else {
            // Turns the int into text; for example, count 3 shows "3".
            countView.setText("" + count);
        }
    }
}
