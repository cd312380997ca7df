/*
 * Drives MainActivity's home tab in Robolectric against the local server from ShopTestBase, and
 * always waits on the fragment's adapters, layouts and dialogs before asserting. homeTab, showing,
 * tapPage and next are static helpers that tests use to reach views, dialogs and the intents the
 * app starts. Two static settings carry across tests: Util.mAuditCode decides whether a refresh
 * prompts for location, and HostConfig.baseUrl is pointed at a port nothing answers on to force
 * network failures. The @After method clears the audit code so that no test inherits another
 * test's audit state.
 */
package com.valvora.accessory.main.fragment;

import static com.valvora.accessory.goods.activity.GoodsDetailTest.closeScreens;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.main;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.row;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.net.ApiService;
import app.net.HostConfig;
import app.net.RetrofitClient;

import com.valvora.accessory.R;
import com.valvora.accessory.ShopTestBase;
import com.valvora.accessory.bean.BannerBean;
import com.valvora.accessory.category.fragment.CategoryFragment;
import com.valvora.accessory.goods.activity.GoodsDetailActivity;
import com.valvora.accessory.login.activity.LoginActivity;
import com.valvora.accessory.main.activity.MainActivity;
import com.valvora.accessory.redenvelope.activity.MyRedEnvelopeActivity;
import com.valvora.accessory.util.SharedPreferenceUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.Banner.ConvenientBanner;
import com.valvora.accessory.view.dialog.CustomAlertDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab of MainActivity, its banners and the start-up popup ad, against the stand-in server. */
public class HomeTest extends ShopTestBase {

    @After
    public void close() {
        closeScreens();
        // refreshAsksForLocationOnlyOutsideAuditMode sets this static field, so clearing it after
        // each test keeps the next test out of audit mode.
        Util.mAuditCode = null;
    }

    /**
     * Only returns once the goods list has rows and the category strip holds exactly three
     * children, so callers see the fully loaded tab and never a partly filled one.
     */
    static HomeFragment homeTab() {
        HomeFragment home = main().homeFragment;
        waitFor(() -> home.goodsAdapter.dataList.size() > 0 && home.categoryLayout.getChildCount() == 3);
        return home;
    }

    /** The newest dialog on screen holding a view with this id, or null. */
    static Dialog showing(int id) {
        Dialog found = null;
        // ShadowDialog keeps dismissed dialogs in its list, so isShowing filters those out; each
        // later match overwrites found, so the last matching dialog in the list is the one
        // returned.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(id) != null) found = d;
        return found;
    }

    /** Turns the banner to the page and taps its image. */
    static void tapPage(ConvenientBanner<BannerBean> banner, int index) {
        // ViewPager children are not kept in page order, so after moving to the page the loop
        // finds the right child by tag identity: each sdv_ad image carries its BannerBean as its
        // tag, compared with ==.
        banner.setcurrentitem(index);
        ViewGroup pager = banner.viewPager;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = pager.getChildAt(i).findViewById(R.id.sdv_ad);
            if (image.getTag() == banner.getDatas().get(index)) {
                tap(image);
                return;
            }
        }
        // Reached only when no attached page holds the bean at this index.
        throw new AssertionError("no page " + index);
    }

    static Intent next() {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through the
        // started activities in order and return null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void homeTabShowsBannersCategoriesGoodsAndTheNearestStore() {
        HomeFragment home = homeTab();
        assertEquals(3, home.banner.getDatas().size());
        String[] categories = {"手机配件", "电脑配件", "车载配件"};
        for (int i = 0; i < 3; i++)
            assertEquals(categories[i], ((TextView) home.categoryLayout.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        View goods = row(home.srvGoods, "快充数据线");

        // Not in audit mode: the location prompt first; declined, the nearest store comes without a position.
        waitFor(() -> showing(R.id.btn_cancel) != null);
        // The dialog is looked up again because the value found inside the waitFor lambda cannot
        // be kept outside it.
        Dialog prompt = showing(R.id.btn_cancel);
        assertEquals(home.getString(R.string.location_tips), ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        tap(prompt.findViewById(R.id.btn_cancel));
        waitFor(() -> home.storeLayout.getVisibility() == View.VISIBLE);
        assertEquals("安国旗舰店", home.storeNameText.getText().toString());
        // Declining the prompt leaves no position, so the distance text stays empty.
        assertEquals("", home.distanceText.getText().toString());
        assertEquals("王经理", home.nameText.getText().toString());

        tap(home.storeLayout.findViewById(R.id.ll_call));
        // The call button starts an activity whose data is a tel: URI for the store's number.
        assertEquals("tel:13800000001", next().getDataString());
        tap(home.storeLayout.findViewById(R.id.ll_copy));
        ClipboardManager clip = (ClipboardManager) home.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button joins the contact's name, phone number and address with single spaces
        // into one clipboard item.
        assertEquals("王经理 13800000001 北京市北京市东长安街1号", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(home.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast());
        tap(home.storeLayout.findViewById(R.id.ll_distance));
        CustomAlertDialog maps = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        // The distance button offers one row per map choice; three are expected here.
        assertEquals(3, maps.llItems.getChildCount());
        maps.dismiss();

        tap(goods.findViewById(R.id.btn_buy));
        Intent detail = next();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The buy button passes the row's goods id as a string extra, not an int.
        assertEquals("101", detail.getStringExtra("goods_id"));
    }

    @Test
    public void refreshAsksForLocationOnlyOutsideAuditMode() {
        HomeFragment home = homeTab();
        waitFor(() -> showing(R.id.btn_cancel) != null);
        showing(R.id.btn_cancel).dismiss();
        int shown = ShadowDialog.getShownDialogs().size();
        // An audit code equal to the app's own version code puts the app in audit mode, so this
        // refresh must not add a location dialog.
        Util.mAuditCode = String.valueOf(Util.getVerCode(home.getActivity())); // this build is the one under review
        home.onRefresh();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        // Any code that differs from the version code leaves audit mode, so the next refresh
        // prompts again.
        Util.mAuditCode = "4";
        home.onRefresh();
        assertEquals(home.getString(R.string.location_tips),
                ((TextView) showing(R.id.btn_cancel).findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void deniedAfterAuthorizeIsNotAskedAgainOnRefresh() {
        HomeFragment home = homeTab();
        waitFor(() -> showing(R.id.btn_cancel) != null);
        tap(showing(R.id.btn_cancel).findViewById(R.id.btn_confirm)); // authorize; the system prompt follows
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // The system permission dialog is skipped by handing the fragment a denial for both
        // location permissions under its own request code.
        home.onRequestPermissionsResult(home.locationRequestCode, location,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        int shown = ShadowDialog.getShownDialogs().size();
        home.onRefresh();
        // Once the user has authorized and then been denied by the system, a refresh must not
        // prompt again, so the dialog count stays the same.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void recreatedMainShowsOneTabAtATime() {
        // The activity comes from its own controller rather than main() so that it can be
        // recreated with the category tab selected.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            tap(c.get().findViewById(R.id.ll_category));
            MainActivity main = c.recreate().get();
            // After recreation only one fragment may be attached; extra fragments added on top of
            // restored ones would show up as a larger count.
            assertEquals(1, main.getSupportFragmentManager().getFragments().size());
            tap(main.findViewById(R.id.ll_category));
            assertTrue(main.categoryFragment.isVisible());
            assertFalse(main.homeFragment.isVisible());
        } finally {
            // Finishing and destroying through the controller closes the recreated activity, which
            // c.get() now returns, so it does not outlive the test.
            c.get().finish();
            c.pause().stop().destroy();
        }
    }

    @Test
    public void offlineEmptyViewReloadsAndCachedBannersShowAtOnce() {
        // Set before main() builds the fragment, so the first load fails and the empty view
        // replaces the goods list.
        HostConfig.baseUrl = "http://127.0.0.1:1";
        HomeFragment home = main().homeFragment;
        waitFor(() -> home.llEmpty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.srvGoods.getVisibility());
        HostConfig.baseUrl = server.url();
        // With the server address restored, tapping the empty view is what triggers the reload.
        tap(home.llEmpty);
        waitFor(() -> home.goodsAdapter.dataList.size() > 0);
        assertEquals(View.VISIBLE, home.srvGoods.getVisibility());

        HostConfig.baseUrl = "http://127.0.0.1:1";
        // The second main() runs with no server reachable, so three banners can only come from the
        // JSON stored under home_banner by the first load.
        HomeFragment again = main().homeFragment;
        assertEquals(3, again.banner.getDatas().size());
        assertTrue(SharedPreferenceUtil.getString(again.getActivity(), "home_banner").contains("快充数据线"));
    }

    @Test
    public void categoryTapOpensTheCategoryTabOnIt() {
        HomeFragment home = homeTab();
        MainActivity main = (MainActivity) home.getActivity();
        tap(home.categoryLayout.getChildAt(1));
        // Child 1 of the category strip switches the activity to the category tab and selects the
        // category with id 2.
        assertEquals(MainActivity.TAB_CATEGORY, main.selectedTab);
        CategoryFragment tab = main.categoryFragment;
        waitFor(() -> row(tab.srvGoods, "机械键盘") != null);
        assertEquals("2", tab.selectedCategory.getId());

        tap(main.findViewById(R.id.ll_home_page));
        tap(home.categoryLayout.getChildAt(2));
        // A second category tap reuses the existing category fragment and only changes its
        // selection.
        assertSame(tab, main.categoryFragment);
        assertEquals("3", tab.selectedCategory.getId());
        assertTrue(tab.isVisible());
    }

    @Test
    public void bannerTapsFollowTheirRoutes() {
        // The four cached banners cover four routes: a class path that requires login, a class the
        // app lacks, a mini program given by original_id and link, and a class path with a query
        // string whose last key has no value.
        String cached = "[{\"title\":\"会员\",\"need_login\":\"true\",\"android_path\":\"com.valvora.accessory.vip.activity.OpenVipActivity\"},"
                + "{\"title\":\"新版\",\"android_path\":\"com.valvora.accessory.NoSuchActivity\"},"
                + "{\"title\":\"小程序\",\"original_id\":\"gh_0001\",\"link\":\"pages/index\"},"
                + "{\"title\":\"商品\",\"android_path\":\"com.valvora.accessory.goods.activity.GoodsDetailActivity?goods_id=102&from\"}]";
        // The banners are stored before main() and the server is unreachable, so the cache is the
        // only source and all four stay, since no user is signed in.
        SharedPreferenceUtil.setValue(RuntimeEnvironment.getApplication(), "home_banner", cached);
        HostConfig.baseUrl = "http://127.0.0.1:1";
        ConvenientBanner<BannerBean> banner = main().homeFragment.banner;
        assertEquals(4, banner.getDatas().size());

        // A need_login banner tapped while signed out opens LoginActivity instead of its target.
        tapPage(banner, 0); // login first
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        tapPage(banner, 1);
        assertEquals("请升级到最新版App", ShadowToast.getTextOfLatestToast());
        // An unknown class shows the upgrade toast and starts nothing.
        assertEquals(null, next());
        tapPage(banner, 2);
        // The mini program banner first asks for confirmation; with WeChat absent, confirming ends
        // in the uninstall_wechat toast.
        tap(showing(R.id.btn_confirm).findViewById(R.id.btn_confirm));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.uninstall_wechat), ShadowToast.getTextOfLatestToast());
        tapPage(banner, 3);
        Intent goods = next();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        // The query string turns into string extras, and the valueless from key does not stop
        // goods_id from being read.
        assertEquals("102", goods.getStringExtra("goods_id"));
    }

    @Test
    public void popupCouponAdClaimsAllCoupons() throws Exception {
        signIn("13900000301");
        HomeFragment home = homeTab();
        // Three banners are expected when signed out; signed in, the one needing login is dropped,
        // leaving two.
        assertEquals(2, home.banner.getDatas().size()); // signed in: the login banner is dropped
        waitFor(() -> showing(R.id.sdv_img) != null);
        Dialog ad = showing(R.id.sdv_img);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.iv_close).getVisibility());
        tap(ad.findViewById(R.id.sdv_img));
        // Tapping the ad image closes the dialog before the coupon screen opens.
        assertFalse(ad.isShowing());
        Intent coupons = waitForNext();
        assertEquals(MyRedEnvelopeActivity.class.getName(), coupons.getComponent().getClassName());
        assertEquals(0, coupons.getIntExtra("index", -1));
        assertEquals(home.getString(R.string.get_red_envelope_success), ShadowToast.getTextOfLatestToast());
        // The coupon list read straight from the server shows that the tap claimed both coupons.
        assertEquals(2, RetrofitClient.createService(ApiService.class).getCouponList().execute().body().getData().size());
    }

    /**
     * Polls next() and keeps the first non-null intent in a one-slot array, because a lambda can
     * only write to a captured local through such a holder.
     */
    private static Intent waitForNext() {
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = next()) != null);
        return found[0];
    }
}
