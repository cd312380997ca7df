/*
 * Exercises GoodsDetailActivity against the server from ShopTestBase and offers public static
 * helpers for opening screens, tapping and reading the cart. Screens are launched by calling the
 * real start method from a throwaway activity and replaying the intent it recorded; each
 * controller goes into a shared list so the @After hook can finish and destroy them, keeping late
 * replies and events from reaching an earlier test's screens. Tests cover price highlighting for
 * members, the buy sheet's spec, count and limit, buy-now hand-off, the sign-in and stock gates,
 * the cart tab, customer service, image saving and the banner viewer.
 */
package com.valvora.accessory.goods.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.net.ApiService;
import app.net.RetrofitClient;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valvora.accessory.R;
import com.valvora.accessory.ShopTestBase;
import com.valvora.accessory.bean.OpenVipSuccessEvent;
import com.valvora.accessory.bean.ShopCartBean;
import com.valvora.accessory.login.activity.LoginActivity;
import com.valvora.accessory.main.activity.MainActivity;
import com.valvora.accessory.order.activity.OrderConfirmActivity;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.SubsamplingScaleImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The goods detail page, started as GoodsDetailActivity.start does, against the stand-in server. */
public class GoodsDetailTest extends ShopTestBase {

    /**
     * Static so the public static launch helper can register controllers; the hook empties it
     * after each test, so it holds only the running test's screens.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void noCachedVip() {
        // Util.mVipInfo is static and outlives a test; clearing it keeps an earlier member from
        // changing which price is highlighted and lets tests wait for it to be filled again.
        Util.mVipInfo = null;
    }

    @After
    public void close() {
        closeScreens();
    }

    /** Closes the screens a test started: late replies and events then no longer reach them. */
    public static void closeScreens() {
        for (ActivityController<?> c : screens) {
            // setup() left each activity resumed, so pause, stop and destroy is the way back down;
            // calling finish first makes isFinishing true while the activity is torn down.
            c.get().finish();
            c.pause().stop().destroy();
        }
        // Emptying the list keeps the next test's hook from destroying these controllers a second
        // time.
        screens.clear();
    }

    /** Starts the activity the intent names, as the system would after startActivity. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() drives create, start, resume and visible, so the returned activity is resumed
        // and attached to a window.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    public static MainActivity main() {
        // A bare activity serves only as the caller, so MainActivity.start builds its real intent,
        // extras and flags included, which launch then replays.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.start(from);
        return launch(MainActivity.class, shadowOf(from).getNextStartedActivity());
    }

    public static GoodsDetailActivity open(String id) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsDetailActivity.start(from, id);
        GoodsDetailActivity a = launch(GoodsDetailActivity.class, shadowOf(from).getNextStartedActivity());
        // Waiting for goods means the detail reply has arrived before any field is read; the
        // unknown-id case further down launches without open.
        waitFor(() -> a.goods != null);
        return a;
    }

    /** The row of a list whose tv_name shows the name, or null. */
    public static View row(ViewGroup list, String name) {
        // Only direct children are checked; children without a tv_name are skipped and the first
        // exact text match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_name);
            if (t != null && name.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    public static List<ShopCartBean> cart() throws Exception {
        // execute() runs the request synchronously, so assertions see what the server stored
        // rather than what the screen shows.
        return RetrofitClient.createService(ApiService.class).getCartList().execute().body().getData();
    }

    /** A tap; the looper then runs, as between a user's taps (ButterKnife drops a second click before that). */
    public static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View root, int id) {
        // Looking the id up under root lets this reach views inside popup sheets such as
        // buyPopView.
        tap(root.findViewById(id));
    }

    /** Buys a membership at the stand-in: an order for the first package, reported paid by billing. */
    public static void becomeMember(String phone) throws Exception {
        Map<String, String> order = new HashMap<>();
        order.put("package_id", "301");
        // execute() places the order synchronously and its response is not checked; marking the
        // phone paid afterwards is what makes the account a member.
        RetrofitClient.createService(ApiService.class).payMembershipOrder(order).execute();
        server.markMembershipPaid(phone);
    }

    /** The chip of a spec value in the open buy sheet. */
    public static void pick(View sheet, String value) {
        // Only the ll_model container is searched, so text in the sheet's price or title cannot be
        // picked; get(0) takes the first match and throws if nothing was found.
        ViewGroup models = sheet.findViewById(R.id.ll_model);
        ArrayList<View> found = new ArrayList<>();
        models.findViewsWithText(found, value, View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(0));
    }

    @Test
    public void detailShowsTheGoodsAndTheCartCount() throws Exception {
        // Signing in and adding three of product 102's spec before opening makes the badge read 3
        // even though product 101 itself is not in the cart.
        signIn("13900000101");
        Map<String, String> item = new HashMap<>();
        item.put("product_id", "102");
        item.put("spec_id", "1003");
        item.put("quantity", "3");
        RetrofitClient.createService(ApiService.class).addToCart(item).execute();

        GoodsDetailActivity a = open("101");
        // The badge and the VIP info come from separate replies; waiting for both keeps the
        // price-highlight checks from running before member status is known.
        waitFor(() -> a.tvCartCount.getVisibility() == View.VISIBLE && Util.mVipInfo != null);
        assertEquals("快充数据线", a.tvName.getText().toString());
        assertEquals("批发价 ¥19.90", a.tvPrice.getText().toString());
        assertEquals("会员价 ¥15.90", a.tvVipPrice.getText().toString());
        assertEquals("快充 | 耐弯折", a.tvDes.getText().toString());
        assertEquals(2, a.flDes.getChildCount());
        assertEquals(1, a.llGoodsDetail.getChildCount());
        SubsamplingScaleImageView detail = (SubsamplingScaleImageView) a.llGoodsDetail.getChildAt(0);
        waitFor(() -> drawn(detail));
        // The detail image must keep the source's aspect ratio, within one pixel of integer
        // rounding: a 1000 by 2000 source shown 720 wide needs height 1440, and 1000 times 1440
        // over 2000 gives 720.
        assertEquals(detail.getWidth(), detail.getSWidth() * detail.getHeight() / detail.getSHeight(), 1);
        assertEquals(2, a.cbBanner.getDatas().size());
        assertEquals("3", a.tvCartCount.getText().toString());
        // Not a member: the wholesale price is the highlighted one.
        assertTrue(a.tvPrice.isSelected());
        assertFalse(a.tvVipPrice.isSelected());
    }

    @Test
    public void openingMembershipHighlightsOnlyTheMemberPrice() throws Exception {
        GoodsDetailActivity a = open("101");
        assertTrue(a.tvPrice.isSelected());
        // Signed in after the page opened, so no VIP info was fetched; the opened membership fetches it.
        signIn("13900000102");
        becomeMember("13900000102");
        // Membership was bought only on the server side; this event is the page's signal, and
        // waiting on the member price's selection covers the VIP reply that follows it.
        EventBus.getDefault().post(new OpenVipSuccessEvent());
        waitFor(a.tvVipPrice::isSelected);
        assertFalse(a.tvPrice.isSelected());
    }

    @Test
    public void addToCartAddsTheChosenSpecAndQuantity() throws Exception {
        signIn("13900000103");
        GoodsDetailActivity a = open("101");
        tap(a.btnAddCart);
        assertTrue(a.buyPopup.isShowing());
        View sheet = a.buyPopView;
        // Choosing the 2 meter chip switches the sheet's price to that spec's wholesale price of
        // 25.9.
        pick(sheet, "2米");
        assertEquals("批发价 ¥25.9", ((TextView) sheet.findViewById(R.id.tv_price)).getText().toString());
        click(sheet, R.id.tv_plus);
        TextView count = sheet.findViewById(R.id.tv_count);
        // The count is not asserted right after the tap but waited for, since it may change on a
        // later frame.
        waitFor(() -> "2".equals(count.getText().toString()));
        click(sheet, R.id.btn_confirm);
        // The badge reaching 2 and the cart holding one line of spec 1002 with quantity 2 show
        // that the chosen spec and count, not the sheet's defaults, were sent.
        waitFor(() -> "2".equals(a.tvCartCount.getText().toString()));
        assertEquals(a.getString(R.string.add_shop_cart_success), ShadowToast.getTextOfLatestToast());
        List<ShopCartBean> cart = cart();
        assertEquals(1, cart.size());
        assertEquals("1002", cart.get(0).getSpec().getId());
        assertEquals("2", cart.get(0).getQuantity());
    }

    @Test
    public void plusOverThePurchaseLimitKeepsTheCount() throws Exception {
        signIn("13900000104");
        GoodsDetailActivity a = open("106");
        tap(a.btnAddCart);
        TextView count = a.buyPopView.findViewById(R.id.tv_count);
        // Writing the count directly puts the sheet at goods 106's limit of 3 without tapping plus
        // three times; plus then acts on this text.
        count.setText("3");
        View plus = a.buyPopView.findViewById(R.id.tv_plus);
        tap(plus);
        // Waiting until plus is enabled again means its handling has finished; the count must
        // still read 3 and the limit message must have been shown.
        waitFor(plus::isEnabled);
        assertEquals("3", count.getText().toString());
        assertEquals("该商品每单限购3件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyNowOpensTheConfirmPageWithTheItem() throws Exception {
        signIn("13900000105");
        GoodsDetailActivity a = open("105");
        tap(a.btnBuyNow);
        // Nothing in the sheet is changed before confirming, so spec 1007 and quantity 2 in the
        // parcel are the sheet's starting choice for goods 105.
        click(a.buyPopView, R.id.btn_confirm);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        ShopCartBean item = next.getParcelableExtra("shop_cart");
        assertEquals("105", item.getProduct_id());
        assertEquals("2", item.getQuantity());
        assertEquals("1007", item.getSpec().getId());
    }

    @Test
    public void goodsWithoutSpecsShowTheSheetAndBuyNothing() throws Exception {
        // The product's reply loses spec_groups and specs for this test; the finally block calls
        // omitFields again with no field names so later tests get the full reply.
        server.omitFields("/api/v1/products/105", "spec_groups", "specs");
        try {
            signIn("13900000107");
            GoodsDetailActivity a = open("105");
            tap(a.btnBuyNow);
            assertTrue(a.buyPopup.isShowing());
            click(a.buyPopView, R.id.btn_confirm);
            // The sheet still opens, but confirming must start no activity when there is no spec
            // to buy.
            assertNull(shadowOf(a).getNextStartedActivity());
        } finally {
            server.omitFields("/api/v1/products/105");
        }
    }

    @Test
    public void buyingNeedsStockAndASignedInUser() throws Exception {
        GoodsDetailActivity soldOut = open("104");
        tap(soldOut.btnAddCart);
        assertEquals(soldOut.getString(R.string.goods_replenish), ShadowToast.getTextOfLatestToast());
        // A null buyPopup shows the sheet is created only on first use and never was for sold-out
        // goods, the replenish message being shown instead.
        assertNull(soldOut.buyPopup);

        GoodsDetailActivity a = open("101");
        tap(a.btnBuyNow);
        // Signed out, buy now starts the login screen and again builds no sheet.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertNull(a.buyPopup);

        // Goods whose detail did not load: nothing to buy.
        signIn("13900000108");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsDetailActivity.start(from, "999");
        GoodsDetailActivity failed = launch(GoodsDetailActivity.class, shadowOf(from).getNextStartedActivity());
        waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        tap(failed.btnAddCart);
        assertNull(failed.buyPopup);
    }

    @Test
    public void goToCartShowsTheCartTab() throws Exception {
        signIn("13900000106");
        // MainActivity is running before the detail page opens so the cart tap has a main screen
        // to switch; the detail page finishes and main's selected tab, fragment and tab button all
        // move to the cart.
        MainActivity main = main();
        GoodsDetailActivity a = open("101");
        tap(a.tvShopCart);
        assertTrue(a.isFinishing());
        assertEquals(MainActivity.TAB_SHOP_CART, main.selectedTab);
        assertTrue(main.shopCartFragment.isVisible());
        assertTrue(main.tvShopCart.isSelected());
    }

    @Test
    public void customerServiceSheetCallsAndShowsTheQrCode() throws Exception {
        GoodsDetailActivity a = open("101");
        tap(a.tvCs);
        // The sheet is waited for rather than expected at once, since it may appear after the tap
        // returns.
        waitFor(() -> a.csPopup != null && a.csPopup.isShowing());
        click(a.csPopView, R.id.tv_call_cs);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        click(a.csPopView, R.id.tv_add_cs);
        // The add-customer-service option opens a dialog holding the iv_image view.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_image));
        click(a.csPopView, R.id.tv_cancel);
        assertFalse(a.csPopup.isShowing());
    }

    @Test
    public void savingAnImageWaitsForTheStoragePermission() throws Exception {
        GoodsDetailActivity a = open("101");
        Bitmap qr = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // An 8 by 8 bitmap is enough; saving first asks for storage permission, under the request
        // code the activity keeps in permissionRequestCode.
        a.requestSaveImg(qr);
        assertEquals(a.permissionRequestCode, shadowOf(a).getLastRequestedPermission().requestCode);
        // Granting in the shadow application before the callback keeps any later permission check
        // in agreement with the granted results passed in.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        a.onRequestPermissionsResult(a.permissionRequestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(() -> a.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tappingABannerImageOpensTheViewerAndBackOrATapClosesIt() throws Exception {
        GoodsDetailActivity a = open("101");
        // A width above zero means the banner image has been laid out, so the tap lands on a real
        // view.
        waitFor(() -> bannerImage(a.cbBanner) != null && bannerImage(a.cbBanner).getWidth() > 0);
        tap(bannerImage(a.cbBanner));
        assertEquals(View.VISIBLE, a.flyLayout.getVisibility());
        assertEquals(2, a.imgAdapter.getItemCount());
        assertEquals("1/2", a.tvImgCount.getText().toString());
        // Both banner images feed the viewer, which opens at 1 of 2; the first page counts only
        // once its image has been drawn.
        waitFor(() -> a.vpPager.getChildCount() > 0
                && drawn(a.vpPager.getChildAt(0).findViewById(R.id.iv_image)));
        a.onBackPressed();
        // Idling a full second lets the viewer's delayed closing work run before its visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, a.flyLayout.getVisibility());
        // Back is taken by the viewer, so the activity does not finish.
        assertFalse(a.isFinishing());

        // A tap on the big image closes the viewer too.
        tap(bannerImage(a.cbBanner));
        waitFor(() -> a.vpPager.getChildCount() > 0);
        tap(a.vpPager.getChildAt(0).findViewById(R.id.iv_image));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, a.flyLayout.getVisibility());
    }

    /** Draws the view as the screen does, and tells whether its image has been decoded into it. */
    static boolean drawn(SubsamplingScaleImageView v) {
        // A laid-out view is drawn into a throwaway bitmap so its drawing code runs; a view with
        // no size is skipped and only its current state is reported.
        if (v.getWidth() > 0 && v.getHeight() > 0) v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
        return v.isImageLoaded();
    }

    static View bannerImage(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Depth first, the first SimpleDraweeView that has a click listener is returned;
            // drawees without listeners are passed over.
            if (child instanceof SimpleDraweeView && child.hasOnClickListeners()) return child;
            if (child instanceof ViewGroup) {
                View found = bannerImage((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
