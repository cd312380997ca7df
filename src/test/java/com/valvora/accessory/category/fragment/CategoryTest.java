/*
 * Exercises the category tab of MainActivity and its quick buy sheet against the test shop server.
 * It covers picking categories from the home tab's chips, sold-out rows, and adding the chosen
 * spec to the cart. It also covers reopening the sheet with the member price after membership
 * opens, the signed-out path, goods without spec groups, a rebuilt view, and an image save that
 * outlives the screen. Each test clears Util.mVipInfo and subscribes to AddCartSuccessEvent, and
 * screen helpers come from GoodsDetailTest.
 */
package com.valvora.accessory.category.fragment;

import static com.valvora.accessory.goods.activity.GoodsDetailTest.becomeMember;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.cart;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.click;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.closeScreens;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.main;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.pick;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.row;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvora.accessory.R;
import com.valvora.accessory.ShopTestBase;
import com.valvora.accessory.bean.AddCartSuccessEvent;
import com.valvora.accessory.bean.GoodsBean;
import com.valvora.accessory.bean.OpenVipSuccessEvent;
import com.valvora.accessory.bean.ShopCartBean;
import com.valvora.accessory.goods.activity.GoodsDetailActivity;
import com.valvora.accessory.login.activity.LoginActivity;
import com.valvora.accessory.main.activity.MainActivity;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.vip.activity.OpenVipActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The category tab of MainActivity and its quick buy sheet, against the stand-in server. */
public class CategoryTest extends ShopTestBase {
    /**
     * Set by onAddCart after the sheet's add succeeds. JUnit makes a new instance per test, so it
     * starts each test as null.
     */
    private AddCartSuccessEvent added;

    @Subscribe
    public void onAddCart(AddCartSuccessEvent event) {
        added = event;
    }

    @Before
    public void listen() {
        // Member info is static and outlives a test, so it is cleared before each one.
        Util.mVipInfo = null;
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
        closeScreens();
    }

    /**
     * Opens the category tab and waits until 快充数据线 is listed, so its rows can be tapped right
     * away.
     */
    static CategoryFragment categoryTab(MainActivity main) {
        tap(main.findViewById(R.id.ll_category));
        CategoryFragment tab = main.categoryFragment;
        assertTrue(tab.isVisible());
        waitFor(() -> row(tab.srvGoods, "快充数据线") != null);
        return tab;
    }

    /** The view showing the text, or null. */
    static View findText(View view, String text) {
        // Depth first: the view itself, then each child in order, and the first match wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void tapHomeChip(MainActivity main, String name) {
        waitFor(() -> findText(main.homeFragment.getView(), name) != null);
        // The text view may not hold the click listener, so the walk climbs parents until one
        // does.
        View chip = findText(main.homeFragment.getView(), name);
        while (!chip.hasOnClickListeners()) chip = (View) chip.getParent();
        tap(chip);
    }

    /**
     * The first chip creates and shows the category tab already on its category. A later chip,
     * tapped after going back home, reuses the same tab and switches its selection.
     */
    @Test
    public void browsingShowsTheChosenCategorysGoods() throws Exception {
        MainActivity main = main();
        // A category chip of the home tab opens this tab on its category.
        tapHomeChip(main, "电脑配件");
        CategoryFragment tab = main.categoryFragment;
        assertTrue(tab.isVisible());
        waitFor(() -> row(tab.srvGoods, "机械键盘") != null);
        // Three categories are listed, the chip's category is the selected one, and it shows two
        // goods.
        assertEquals(3, tab.categoryAdapter.dataList.size());
        assertTrue(row(tab.srvCategory, "电脑配件").findViewById(R.id.tv_name).isSelected());
        assertEquals(2, tab.goodsAdapter.dataList.size());
        // Sold out: the replenish label instead of the add button.
        View keyboard = row(tab.srvGoods, "机械键盘");
        // The sold-out keyboard shows the replenish text in place of its add button.
        assertEquals(tab.getString(R.string.replenish), ((TextView) keyboard.findViewById(R.id.tv_sold_out)).getText().toString());
        assertEquals(View.GONE, keyboard.findViewById(R.id.iv_add).getVisibility());
        // A row opens the goods' detail page.
        tap(keyboard);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The goods id travels to the detail screen as a string extra.
        assertEquals("104", detail.getStringExtra("goods_id"));

        tap(row(tab.srvCategory, "手机配件").findViewById(R.id.tv_name));
        waitFor(() -> row(tab.srvGoods, "快充数据线") != null);
        // Three goods of category 1 are on sale; the fourth is off the shelf.
        assertEquals(3, tab.goodsAdapter.dataList.size());
        assertNull(row(tab.srvGoods, "机械键盘"));
        assertFalse(row(tab.srvCategory, "电脑配件").findViewById(R.id.tv_name).isSelected());

        // Once the tab exists, a chip selects its category there.
        tap(main.findViewById(R.id.ll_home_page));
        tapHomeChip(main, "车载配件");
        assertTrue(tab.isVisible());
        waitFor(() -> row(tab.srvGoods, "车载手机支架") != null);
        // 车载配件 holds a single goods, and its category row is now the selected one.
        assertEquals(1, tab.goodsAdapter.dataList.size());
        assertTrue(row(tab.srvCategory, "车载配件").findViewById(R.id.tv_name).isSelected());
    }

    /**
     * A signed-in user's add button opens the sheet. Plus raises the count to 2, and confirm adds
     * spec 1001 with quantity 2.
     */
    @Test
    public void quickBuySheetAddsToTheCart() throws Exception {
        signIn("13900000201");
        CategoryFragment tab = categoryTab(main());
        tap(row(tab.srvGoods, "快充数据线").findViewById(R.id.iv_add));
        assertTrue(tab.popupWindow.isShowing());
        TextView count = tab.popupView.findViewById(R.id.tv_count);
        click(tab.popupView, R.id.tv_plus);
        // waitFor idles the looper until the count reads 2 before confirm is tapped.
        waitFor(() -> "2".equals(count.getText().toString()));
        click(tab.popupView, R.id.btn_confirm);
        waitFor(() -> added != null);
        assertEquals(tab.getString(R.string.add_shop_cart_success), ShadowToast.getTextOfLatestToast());
        List<ShopCartBean> cart = cart();
        assertEquals(1, cart.size());
        assertEquals("1001", cart.get(0).getSpec().getId());
        assertEquals("2", cart.get(0).getQuantity());
    }

    /**
     * Picking 2米 switches the price line to that spec's wholesale price, and confirm adds spec
     * 1002, not the first spec 1001.
     */
    @Test
    public void theSpecMatchingTheChosenValuesIsAdded() throws Exception {
        signIn("13900000202");
        CategoryFragment tab = categoryTab(main());
        tap(row(tab.srvGoods, "快充数据线").findViewById(R.id.iv_add));
        // The first spec matches the values shown at first; the chosen value matches a later one.
        pick(tab.popupView, "2米");
        assertEquals("批发价 ¥25.9", ((TextView) tab.popupView.findViewById(R.id.tv_price)).getText().toString());
        click(tab.popupView, R.id.btn_confirm);
        waitFor(() -> added != null);
        List<ShopCartBean> cart = cart();
        assertEquals(1, cart.size());
        assertEquals("1002", cart.get(0).getSpec().getId());
    }

    /**
     * A signed-in non-member sees the plain price selected, and tapping the member price starts
     * OpenVipActivity. After becomeMember and an OpenVipSuccessEvent, the same sheet is showing
     * with the member price selected.
     */
    @Test
    public void openingMembershipFromTheSheetReopensItWithTheMemberPrice() throws Exception {
        signIn("13900000203");
        MainActivity main = main();
        CategoryFragment tab = categoryTab(main);
        // Waits for member info to load so the sheet picks its selected price with that info in
        // place.
        waitFor(() -> Util.mVipInfo != null);
        tap(row(tab.srvGoods, "快充数据线").findViewById(R.id.iv_add));
        assertTrue(tab.popupView.findViewById(R.id.tv_price).isSelected());
        click(tab.popupView, R.id.tv_vip_price);
        assertEquals(OpenVipActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        becomeMember("13900000203");
        // Posted by hand, as OpenVipActivity posts it after a successful payment.
        EventBus.getDefault().post(new OpenVipSuccessEvent());
        assertTrue(tab.popupWindow.isShowing());
        assertTrue(tab.popupView.findViewById(R.id.tv_vip_price).isSelected());
        assertFalse(tab.popupView.findViewById(R.id.tv_price).isSelected());
    }

    /**
     * Signed out, add starts LoginActivity and never builds a sheet, so popupWindow stays null.
     */
    @Test
    public void signedOutAddGoesToLogin() {
        MainActivity main = main();
        CategoryFragment tab = categoryTab(main);
        tap(row(tab.srvGoods, "快充数据线").findViewById(R.id.iv_add));
        assertNull(tab.popupWindow);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goodsWithoutSpecGroupsOpenNoSheet() throws Exception {
        signIn("13900000204");
        CategoryFragment tab = categoryTab(main());
        // As the server would list goods that have no spec groups.
        for (GoodsBean g : tab.goodsAdapter.dataList) if ("快充数据线".equals(g.getName())) g.spec_groups = null;
        // Goods with no spec groups create no sheet at all.
        tap(row(tab.srvGoods, "快充数据线").findViewById(R.id.iv_add));
        assertNull(tab.popupWindow);
        // Nor the sheet of goods shown before; a spec group without values shows no values.
        for (GoodsBean g : tab.goodsAdapter.dataList) if ("氮化镓充电器65W".equals(g.getName())) g.spec_groups.get(0).values = null;
        // The sheet still opens for 氮化镓充电器65W even though its first group's values are null.
        tap(row(tab.srvGoods, "氮化镓充电器65W").findViewById(R.id.iv_add));
        assertTrue(tab.popupWindow.isShowing());
        click(tab.popupView, R.id.iv_close);
        // Once that sheet is closed, tapping the goods without spec groups leaves it closed rather
        // than showing it again.
        tap(row(tab.srvGoods, "快充数据线").findViewById(R.id.iv_add));
        assertFalse(tab.popupWindow.isShowing());
    }

    /**
     * The sheet is closed, then mVipInfo is dropped to match info that has not loaded yet. The
     * success event then brings the info back but must not reopen the sheet.
     */
    @Test
    public void membershipOpenedElsewhereBeforeVipInfoLoadsOpensNoSheet() throws Exception {
        signIn("13900000205");
        CategoryFragment tab = categoryTab(main());
        tap(row(tab.srvGoods, "快充数据线").findViewById(R.id.iv_add));
        click(tab.popupView, R.id.iv_close);
        waitFor(() -> Util.mVipInfo != null);
        Util.mVipInfo = null; // as before the VIP info has loaded
        becomeMember("13900000205");
        EventBus.getDefault().post(new OpenVipSuccessEvent());
        waitFor(() -> Util.mVipInfo != null);
        assertFalse(tab.popupWindow.isShowing());
    }

    /**
     * Detaching and attaching the fragment destroys and rebuilds its view, and the goods must load
     * again into the new view.
     */
    @Test
    public void theTabWorksAgainOnceItsViewIsRebuilt() {
        MainActivity main = main();
        CategoryFragment tab = categoryTab(main);
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        waitFor(() -> row(tab.srvGoods, "快充数据线") != null);
    }

    @Test
    public void anImageSaveEndingAfterTheScreenClosesIsStillReported() {
        MainActivity main = main();
        CategoryFragment tab = categoryTab(main);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // An 8 by 8 bitmap is enough to drive the save.
        tab.saveImageWithPermission(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // Every screen closes before the save finishes, yet the success toast still appears once
        // the looper runs.
        closeScreens();
        waitFor(() -> main.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
