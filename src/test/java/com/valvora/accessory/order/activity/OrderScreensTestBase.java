package com.valvora.accessory.order.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiService;
import app.net.RetrofitClient;

import com.valvora.accessory.R;
import com.valvora.accessory.ShopTestBase;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the order, payment and address screen tests share: set-up through the shop's API, and the user's taps. */
abstract class OrderScreensTestBase extends ShopTestBase {

    static ApiService api() {
        return RetrofitClient.createService(ApiService.class);
    }

    static Map<String, String> params(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    /** Adds an address for the signed-in user in 杭州市西湖区; returns its id. */
    static String addAddress(String name, String detail) throws Exception {
        return api().addAddress(params("name", name, "phone", "13700000000", "province", "浙江省", "city", "杭州市",
                "district", "西湖区", "detail", detail)).execute().body().getData();
    }

    static void addToCart(String productId, String specId, int quantity) throws Exception {
        assertEquals("200", api().addToCart(params("product_id", productId, "spec_id", specId, "quantity", "" + quantity))
                .execute().body().getCode());
    }

    /** The screen the app leaves from (the cart, the goods page, the mine tab): starts come from an activity. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds the activity the app started last, from the intent the app started it with. */
    static <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row view at a list position, after laying out the list. */
    static View row(RecyclerView list, int position) {
        waitFor(() -> list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** Taps OK on the confirm dialog that is showing. */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }
}
