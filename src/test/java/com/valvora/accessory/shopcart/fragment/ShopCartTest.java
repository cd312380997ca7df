/*
 * Drives the cart tab of MainActivity for a signed-in user: each test signs in its own phone
 * number, fills the server cart through add, opens the tab with cartTab, then taps rows or buttons
 * and checks texts, visibility and the server's cart read back through item. Every change to the
 * cart ends in a reload from the server, so tapAndReload waits for the adapter to hold a new list
 * before anything is asserted. The helpers main, row, tap, click, open, cart, becomeMember and
 * closeScreens come from GoodsDetailTest, and close() shuts the opened screens after each test.
 */
package com.valvora.accessory.shopcart.fragment;

import static com.valvora.accessory.goods.activity.GoodsDetailTest.becomeMember;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.cart;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.click;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.closeScreens;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.main;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.open;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.row;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.net.ApiService;
import app.net.RetrofitClient;

import com.valvora.accessory.R;
import com.valvora.accessory.ShopTestBase;
import com.valvora.accessory.bean.OpenVipSuccessEvent;
import com.valvora.accessory.bean.ShopCartBean;
import com.valvora.accessory.goods.activity.GoodsDetailActivity;
import com.valvora.accessory.main.activity.MainActivity;
import com.valvora.accessory.order.activity.OrderConfirmActivity;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.vip.activity.OpenVipActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart tab of MainActivity, signed in, against the stand-in server. */
public class ShopCartTest extends ShopTestBase {
    /**
     * Set by cartTab; tests read started activities from it and call onBackPressed on it.
     */
    private MainActivity main;

    @Before
    public void noCachedVip() {
        // Each test starts without membership info cached in Util, so the tab and detail page load
        // it for the user signed in now.
        Util.mVipInfo = null;
    }

    @After
    public void close() {
        closeScreens();
    }

    /**
     * Adds to the signed-in user's cart on the server synchronously; the response is not checked,
     * so a failed add shows up later as a row that never appears.
     */
    private static void add(String productId, String specId, int quantity) throws Exception {
        Map<String, String> item = new HashMap<>();
        item.put("product_id", productId);
        item.put("spec_id", specId);
        item.put("quantity", "" + quantity);
        RetrofitClient.createService(ApiService.class).addToCart(item).execute();
    }

    /** The cart tab once its list shows the named goods. */
    private ShopCartFragment cartTab(String... names) {
        // Opens the tab by tapping the bottom-bar entry and keeps the activity in the field.
        main = main();
        tap(main.findViewById(R.id.ll_shop_cart));
        ShopCartFragment tab = main.shopCartFragment;
        assertTrue(tab.isVisible());
        // Waits until every named row is listed and the adapter has its membership info; with no
        // names, as for an empty cart, only the membership info is awaited.
        waitFor(() -> {
            for (String name : names) if (row(tab.srvGoods, name) == null) return false;
            return tab.adapter.vipInfo != null;
        });
        return tab;
    }

    /**
     * The first cart item on the server with that product id, or null when none is in the cart.
     */
    private static ShopCartBean item(String productId) throws Exception {
        for (ShopCartBean b : cart()) if (b.getProduct_id().equals(productId)) return b;
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsPricesSummaryAndMemberPrices() throws Exception {
        signIn("13900000301");
        add("101", "1001", 2);
        add("105", "1007", 2);
        ShopCartFragment tab = cartTab("快充数据线", "车载手机支架");
        View cable = row(tab.srvGoods, "快充数据线");
        // The non-member row shows the plain price, with no struck original price, and no
        // free-delivery tag on this goods.
        assertEquals("19.90", text(cable, R.id.tv_show_price));
        assertEquals(View.GONE, cable.findViewById(R.id.tv_original_price).getVisibility());
        assertEquals(View.GONE, cable.findViewById(R.id.tv_free_express).getVisibility());
        assertEquals(View.VISIBLE, row(tab.srvGoods, "车载手机支架").findViewById(R.id.tv_free_express).getVisibility());
        // The count is of selected rows, not pieces: two rows of two pieces each read as 2.
        assertEquals("已选2件", tab.tvCount.getText().toString());
        // 2 × 19.90 = 39.80 for the cable leaves 78.00 for two holders, 39.00 each.
        assertEquals("117.8", tab.tvTotalAmount.getText().toString());
        // Not a member: the banner tells what membership would save on this cart.
        assertEquals(View.VISIBLE, tab.llVipDes.getVisibility());
        // 28 is the current total 117.8 less the member total 89.8 asserted below.
        assertEquals("开通会员本单可省¥28", tab.tvVipDes.getText().toString());

        becomeMember("13900000301");
        // The event makes the tab reload prices; the wait ends when the cable shows its member
        // price.
        EventBus.getDefault().post(new OpenVipSuccessEvent());
        waitFor(() -> "15.90".equals(text(row(tab.srvGoods, "快充数据线"), R.id.tv_show_price)));
        assertEquals(View.VISIBLE, row(tab.srvGoods, "快充数据线").findViewById(R.id.tv_original_price).getVisibility());
        // 2 × 15.90 = 31.80 leaves 58.00 for the two holders, 29.00 each; members no longer see
        // the banner.
        assertEquals("89.8", tab.tvTotalAmount.getText().toString());
        assertEquals(View.GONE, tab.llVipDes.getVisibility());
    }

    @Test
    public void addingOnTheDetailPageOrPullingDownReloadsTheCart() throws Exception {
        signIn("13900000302");
        ShopCartFragment tab = cartTab();
        // The cart starts empty for this user, so the empty view shows.
        assertEquals(View.VISIBLE, tab.llEmpty.getVisibility());
        GoodsDetailActivity detail = open("102");
        tap(detail.btnAddCart);
        click(detail.buyPopView, R.id.btn_confirm);
        // Confirming the buy popup on the detail page makes the cart tab reload without any tap on
        // the tab itself.
        waitFor(() -> row(tab.srvGoods, "氮化镓充电器65W") != null);
        assertEquals(View.GONE, tab.llEmpty.getVisibility());

        // Added elsewhere: a pull down on the list reloads it.
        add("105", "1007", 2);
        // The drag is given in dp and scaled to pixels, so it covers the same distance on any
        // screen density; at density 1 the finger goes from y 10 to 70 and then to 130.
        float density = tab.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        tab.srvGoods.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        tab.srvGoods.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 10 + 60 * density, 0));
        tab.srvGoods.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 50, 10 + 120 * density, 0));
        // The holder added behind the tab's back only appears if the pull down reloaded the list.
        waitFor(() -> row(tab.srvGoods, "车载手机支架") != null);
    }

    @Test
    public void selectingOneOrAllReachesTheServer() throws Exception {
        signIn("13900000303");
        add("101", "1001", 1);
        add("105", "1007", 2);
        ShopCartFragment tab = cartTab("快充数据线", "车载手机支架");
        // Unticking the cable row reaches the server, since item reads the selection back from
        // there.
        tapAndReload(tab, row(tab.srvGoods, "快充数据线").findViewById(R.id.iv_select));
        assertEquals("已选1件", tab.tvCount.getText().toString());
        assertFalse(item("101").isSelected());
        assertTrue(item("105").isSelected());

        // With one row unticked, select all ticks every row; the second tap below unticks them
        // all.
        tapAndReload(tab, tab.tvSelectAll);
        assertTrue(item("101").isSelected());
        assertEquals("已选2件", tab.tvCount.getText().toString());
        tapAndReload(tab, tab.tvSelectAll);
        assertFalse(item("101").isSelected() || item("105").isSelected());
        assertEquals("已选0件", tab.tvCount.getText().toString());
    }

    @Test
    public void minusStepsDownByTheMinimumAndPlusStepsUp() throws Exception {
        signIn("13900000304");
        add("105", "1007", 6);
        ShopCartFragment tab = cartTab("车载手机支架");
        // Minus takes 6 down to 4, a step of 2, the minimum this goods is bought in.
        tapAndReload(tab, row(tab.srvGoods, "车载手机支架").findViewById(R.id.tv_reduce));
        assertEquals("4", item("105").getQuantity());
        assertEquals("4", text(row(tab.srvGoods, "车载手机支架"), R.id.tv_count));
        // "+" asks for the purchase limit first, then sends the new quantity.
        tapAndReload(tab, row(tab.srvGoods, "车载手机支架").findViewById(R.id.tv_plus));
        assertEquals("6", item("105").getQuantity());
        assertEquals("6", text(row(tab.srvGoods, "车载手机支架"), R.id.tv_count));
    }

    @Test
    public void plusOverTheLimitIsRefusedWithTheServersMessage() throws Exception {
        signIn("13900000305");
        add("106", "1008", 3);
        ShopCartFragment tab = cartTab("透明手机壳");
        View plus = row(tab.srvGoods, "透明手机壳").findViewById(R.id.tv_plus);
        // Already at the limit of 3: the plus button is disabled while the request runs, so its
        // coming back enabled marks the refusal as done.
        tap(plus);
        waitFor(plus::isEnabled);
        assertEquals("该商品每单限购3件", ShadowToast.getTextOfLatestToast());
        // Neither the row nor the server quantity moves past the limit.
        assertEquals("3", text(row(tab.srvGoods, "透明手机壳"), R.id.tv_count));
        assertEquals("3", item("106").getQuantity());
    }

    @Test
    public void deleteAsksFirstThenRemovesTheItem() throws Exception {
        signIn("13900000306");
        add("101", "1001", 1);
        ShopCartFragment tab = cartTab("快充数据线");
        // The delete tap only opens a confirm dialog; the cart still holds the item until it is
        // confirmed.
        tap(row(tab.srvGoods, "快充数据线").findViewById(R.id.tv_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(tab.getString(R.string.delete_goods_tips), ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(1, cart().size());
        // The list goes from one row to none, which tapAndReload accepts as the reload.
        tapAndReload(tab, confirm.findViewById(R.id.btn_confirm));
        assertEquals(View.VISIBLE, tab.llEmpty.getVisibility());
        assertTrue(cart().isEmpty());
    }

    @Test
    public void submitNeedsASelectedItem() throws Exception {
        signIn("13900000307");
        add("101", "1001", 1);
        ShopCartFragment tab = cartTab("快充数据线");
        // Items added to the cart come back selected, so submitting right away opens the confirm
        // page.
        tap(tab.btnSubmitOrder);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        // Cart mode: the confirm page reads the server's selection, not an item of its own.
        assertNull(next.getParcelableExtra("shop_cart"));

        // With the only row unticked, submit starts nothing and only shows the please-select
        // toast.
        tapAndReload(tab, row(tab.srvGoods, "快充数据线").findViewById(R.id.iv_select));
        tap(tab.btnSubmitOrder);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(tab.getString(R.string.please_select_goods), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerServiceSheetAndVipBanner() throws Exception {
        signIn("13900000308");
        add("101", "1001", 1);
        ShopCartFragment tab = cartTab("快充数据线");
        // The membership banner opens the membership page.
        tap(tab.llVipDes);
        assertEquals(OpenVipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The customer service sheet is created on first use, so the wait covers both its creation
        // and its showing.
        tap(tab.getView().findViewById(R.id.tv_cs));
        waitFor(() -> tab.popupWindow != null && tab.popupWindow.isShowing());
        click(tab.popupView, R.id.tv_call_cs);
        // The call entry starts a dial intent with the service number as a tel: URI.
        assertEquals("tel:4000000000", shadowOf(main).getNextStartedActivity().getDataString());
        // Back closes the sheet before anything else.
        main.onBackPressed();
        assertFalse(tab.popupWindow.isShowing());
    }

    @Test
    public void theTabWorksAgainOnceItsViewIsRebuilt() throws Exception {
        signIn("13900000309");
        add("101", "1001", 1);
        ShopCartFragment tab = cartTab("快充数据线");
        // Detaching and attaching destroys and rebuilds the tab's view; the row must come back in
        // the new view, with srvGoods pointing at the rebuilt list.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        waitFor(() -> row(tab.srvGoods, "快充数据线") != null);
    }

    @Test
    public void aQrSaveEndingAfterTheScreenClosesIsStillReported() throws Exception {
        signIn("13900000310");
        ShopCartFragment tab = cartTab();
        // Granting storage permission first lets saveQrCode go straight to writing the image
        // without asking.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        tab.saveQrCode(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The screens close while the save runs; the success toast must still show once it
        // finishes.
        closeScreens();
        waitFor(() -> main.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps, then waits for the reload from the server that ends every change of the cart. */
    private static void tapAndReload(ShopCartFragment tab, View v) {
        // Needs a non-empty list, since get(0) throws on an empty one; the first item's identity
        // marks the list as it was before the tap.
        Object first = tab.adapter.dataList.get(0);
        tap(v);
        // The wait ends when the list is empty or starts with a different object, meaning the
        // adapter was given a freshly loaded list, even if that list holds equal values.
        waitFor(() -> tab.adapter.dataList.isEmpty() || tab.adapter.dataList.get(0) != first);
    }
}
