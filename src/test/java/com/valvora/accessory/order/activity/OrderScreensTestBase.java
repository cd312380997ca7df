package com.valvora.accessory.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.client.core.pay.wechat.WeChatConfig;
import app.net.ApiService;
import app.net.RetrofitClient;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valvora.accessory.R;
import com.valvora.accessory.ShopTestBase;
import com.valvora.accessory.wxapi.WXPayEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the order, payment and address screen tests share: set-up through the shop's API, and the user's taps. */
abstract class OrderScreensTestBase extends ShopTestBase {
    /**
     * Static because open() is static. Cleared after every test.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Closes the screens a test opened, so they leave EventBus and hear no later test's events. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            // A screen already destroyed is left as it is. Every other one is taken through pause,
            // stop and destroy.
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        screens.clear();
    }

    static ApiService api() {
        return RetrofitClient.createService(ApiService.class);
    }

    /**
     * Arguments pair up as key, value. An odd count throws on the last key, and a repeated key
     * keeps its last value.
     */
    static Map<String, String> params(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    /** Adds an address for the signed-in user in 杭州市西湖区; returns its id. */
    static String addAddress(String name, String detail) throws Exception {
        // The phone is fixed. The province, city and district are the same for every test address.
        return api().addAddress(params("name", name, "phone", "13700000000", "province", "浙江省", "city", "杭州市",
                "district", "西湖区", "detail", detail)).execute().body().getData();
    }

    static void addToCart(String productId, String specId, int quantity) throws Exception {
        // Fails set-up right here when the server refuses, rather than in a later, less clear
        // assertion.
        assertEquals("200", api().addToCart(params("product_id", productId, "spec_id", specId, "quantity", "" + quantity))
                .execute().body().getCode());
    }

    /** The screen the app leaves from (the cart, the goods page, the mine tab): starts come from an activity. */
    static Activity host() {
        // A bare activity, set up, so starts come from an activity context and are recorded on the
        // application.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds the activity the app started last, from the intent the app started it with. */
    static <T extends Activity> ActivityController<T> open(Class<T> type) {
        // Takes the intent off the recorded starts, so each call reads the next one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built with the app's own intent so its extras reach the screen. Kept so closeScreens can
        // destroy it.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen;
    }

    static <T extends Activity> T follow(Class<T> type) {
        return open(type).get();
    }

    /** The row view at a list position, after laying out the list. */
    static View row(RecyclerView list, int position) {
        // The adapter loads asynchronously, so the row must exist first.
        waitFor(() -> list.getAdapter().getItemCount() > position);
        // A list that isn't attached has no view holders until it is measured and laid out. 1080 ×
        // 4000 holds the rows these tests reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A tap, and the frame after it (ButterKnife takes no second tap before that). */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** Plays WeChat's part after a payment: it answers with the error code to the app's pay entry activity. */
    static void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + WeChatConfig.APP_ID;
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // The entry activity finishes once it has passed the answer on.
        assertTrue(follow(WXPayEntryActivity.class).isFinishing());
    }

    /** Places an unpaid order of one cable for the signed-in user at the address; returns its id. */
    static String placeOrder(String phone, String addressId) throws Exception {
        Map<String, Object> order = new HashMap<>();
        // Not from the cart, so the user's cart is left untouched.
        order.put("is_cart", false);
        order.put("product_id", "101");
        order.put("spec_id", "1001");
        order.put("quantity", 1);
        order.put("address_id", addressId);
        order.put("pay_client_type", "alipay_app");
        assertEquals("200", api().createOrderPay(order).execute().body().getCode());
        // The create response isn't read; the id comes from the server's record for the phone.
        return server.lastOrderId(phone);
    }

    /** Taps OK on the confirm dialog that is showing. */
    static void confirmDialog() {
        // Throws when no dialog has been shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }
}
