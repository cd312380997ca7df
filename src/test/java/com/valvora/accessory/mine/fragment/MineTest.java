/*
 * Exercises the mine tab inside MainActivity in three account states: signed out, a signed-in
 * account with an unpaid order, and a paid member. For each, it checks texts, visibility and which
 * screen each tap starts. Account state is prepared through ApiService calls and server helpers
 * before mineTab builds the activity, so the tab's loads see it. Taps go through click, which
 * idles the main looper, and tap, which then takes the next started intent, so each assertion sees
 * only the intent of its own tap. The cached VIP info is a static on Util, and it is cleared
 * before every test.
 */
package com.valvora.accessory.mine.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import app.net.ApiService;
import app.net.RetrofitClient;

import com.tencent.map.geolocation.TencentLocationManager;
import com.valvora.accessory.R;
import com.valvora.accessory.ShopTestBase;
import com.valvora.accessory.login.activity.LoginActivity;
import com.valvora.accessory.main.activity.ApplyCommonActivity;
import com.valvora.accessory.main.activity.MainActivity;
import com.valvora.accessory.member.activity.MemberListActivity;
import com.valvora.accessory.mine.activity.RecommendActivity;
import com.valvora.accessory.mine.activity.SetActivity;
import com.valvora.accessory.order.activity.AddressManageActivity;
import com.valvora.accessory.order.activity.MyOrderActivity;
import com.valvora.accessory.redenvelope.activity.MyRedEnvelopeActivity;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.vip.activity.OpenVipActivity;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab as MainActivity shows it: signed out, an agent, a member, its shortcuts and the agent application. */
public class MineTest extends ShopTestBase {

    /**
     * Set by mineTab and read when inspecting started intents or resource strings.
     */
    private MainActivity main;

    @Before
    public void noCachedVip() {
        // Util.mVipInfo is static, so a VIP loaded in one test would otherwise show in the next.
        // One test waits for it to become non-null again.
        Util.mVipInfo = null;
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
    }

    private MineFragment mineTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ll_mine));
        return main.mineFragment;
    }

    /**
     * Returns null when the tap started nothing, in which case screen() throws a
     * NullPointerException.
     */
    private Intent tap(MineFragment mine, int id) {
        click(mine.getView().findViewById(id));
        return shadowOf(main).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // Works only for explicit intents, since an implicit intent has no component.
        return intent.getComponent().getClassName();
    }

    @Test
    public void closingTheAppLetsGoOfTheTab() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        click(app.get().findViewById(R.id.ll_mine));
        MineFragment mine = app.get().mineFragment;
        // The fragment is registered while shown and must be unregistered once the activity is
        // destroyed, so a dead tab receives no events.
        assertTrue(EventBus.getDefault().isRegistered(mine));
        app.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(mine));
    }

    @Test
    public void signedOutEveryEntryAsksForLogin() {
        MineFragment mine = mineTab();
        assertEquals(main.getString(R.string.login_first), mine.tvMobile.getText().toString());
        assertEquals(main.getString(R.string.open_now), mine.tvVipStatus.getText().toString());
        assertEquals(View.VISIBLE, mine.tvApplyAgent.getVisibility());
        assertEquals(View.GONE, mine.tvAddReportMember.getVisibility());
        // Each of these entries needs a signed-in user, so each tap must start LoginActivity.
        // Settings, checked next, opens without login.
        for (int id : new int[]{R.id.ll_user_info, R.id.ll_order, R.id.rl_pending_send, R.id.tv_red_envelope,
                R.id.tv_receive_address, R.id.tv_apply_agent, R.id.ll_vip}) {
            assertEquals(LoginActivity.class.getName(), screen(tap(mine, id)));
        }
        assertEquals(SetActivity.class.getName(), screen(tap(mine, R.id.tv_set)));
    }

    @Test
    public void agentSeesProfileOrderBadgeAndAgentEntries() throws Exception {
        signIn("13800000001");
        ApiService api = RetrofitClient.createService(ApiService.class);
        // Creates an address and then places an unpaid order with that address id, so the tab has
        // a pending-payment badge to show.
        String address = api.addAddress(Map.of("name", "王经理", "phone", "13800000001", "province", "北京市", "city", "北京市",
                "district", "东城区", "detail", "东长安街1号")).execute().body().getData();
        api.createOrderPay(Map.<String, Object>of("address_id", address, "product_id", "101", "spec_id", "1001", "quantity", "1",
                "pay_client_type", "wx_app")).execute();
        // The expected badge text comes from the statistics endpoint rather than a hardcoded
        // count.
        String unpaid = api.getOrderStatistics().execute().body().getData().get待付款();

        MineFragment mine = mineTab();
        // The mobile is masked, keeping its first three and last four digits.
        assertEquals("ID：138****0001", mine.tvMobile.getText().toString());
        assertEquals(View.VISIBLE, mine.tvAddReportMember.getVisibility());
        assertEquals(View.GONE, mine.tvApplyAgent.getVisibility());
        // The badge and the VIP info both arrive asynchronously. Waiting for the VIP info as well
        // makes the open_now check below reflect loaded data rather than the signed-out default.
        waitFor(() -> mine.tvPendingPayCount.getVisibility() == View.VISIBLE && Util.mVipInfo != null);
        assertEquals(unpaid, mine.tvPendingPayCount.getText().toString());
        // Nothing has been paid, so the pending-send badge stays hidden.
        assertEquals(View.GONE, mine.tvPendingSendCount.getVisibility());
        assertEquals(main.getString(R.string.open_now), mine.tvVipStatus.getText().toString());
    }

    @Test
    public void memberSeesTheVipCardToRenew() throws Exception {
        signIn("13900000401");
        // Paying through the API and then marking the membership paid on the server turns the
        // account into a member before the tab loads.
        RetrofitClient.createService(ApiService.class).payMembershipOrder(Map.of("package_id", "301", "pay_client_type", "alipay_app")).execute();
        server.markMembershipPaid("13900000401");
        MineFragment mine = mineTab();
        waitFor(() -> main.getString(R.string.renew).equals(mine.tvVipStatus.getText().toString()));
        assertEquals("剩余30天", mine.tvVipDes.getText().toString());
        assertEquals(View.VISIBLE, mine.llVipContent.getVisibility());
        assertEquals("0", mine.tvMonthBuyCount.getText().toString());
        assertEquals("20", mine.tvMonthBalance.getText().toString());
        // Unlike the account in the previous test, the member still sees the apply-agent entry.
        assertEquals(View.VISIBLE, mine.tvApplyAgent.getVisibility());
    }

    @Test
    public void shortcutsOpenTheirScreens() throws Exception {
        signIn("13800000001");
        MineFragment mine = mineTab();
        // Each pair is a view id and the index extra MyOrderActivity must receive. The all-orders
        // and pending-pay entries both open index 0, and none of these rows opens index 3.
        int[][] orders = {{R.id.ll_order, 0}, {R.id.rl_pending_pay, 0}, {R.id.rl_pending_send, 1}, {R.id.rl_pending_receive, 2}, {R.id.rl_finished, 4}};
        for (int[] o : orders) {
            Intent intent = tap(mine, o[0]);
            assertEquals(MyOrderActivity.class.getName(), screen(intent));
            // The default of -1 tells a missing extra apart from index 0.
            assertEquals(o[1], intent.getIntExtra("index", -1));
        }
        Intent coupons = tap(mine, R.id.tv_red_envelope);
        assertEquals(MyRedEnvelopeActivity.class.getName(), screen(coupons));
        assertEquals(0, coupons.getIntExtra("index", -1));
        assertEquals(AddressManageActivity.class.getName(), screen(tap(mine, R.id.tv_receive_address)));
        assertEquals(SetActivity.class.getName(), screen(tap(mine, R.id.tv_set)));
        assertEquals(MemberListActivity.class.getName(), screen(tap(mine, R.id.tv_add_report_member)));
        // The recommend entry shows only after its data loads, so the tap waits for it to become
        // visible.
        waitFor(() -> mine.tvRecommendCommission.getVisibility() == View.VISIBLE);
        assertEquals(RecommendActivity.class.getName(), screen(tap(mine, R.id.tv_recommend_commission)));
        assertEquals(OpenVipActivity.class.getName(), screen(tap(mine, R.id.ll_vip)));
    }

    @Test
    public void applyScreenOpensFromItsStartHelper() {
        Util.mProvinceName = null; // the location prompt, not the region list
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ApplyCommonActivity.start(from);
        // The start helper builds the intent on a plain activity, and that intent is replayed into
        // a real ApplyCommonActivity.
        ApplyCommonActivity apply = Robolectric.buildActivity(ApplyCommonActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, apply.rlArea.getVisibility());
        apply.finish();
    }

    @Test
    public void applyToBecomeAnAgentThroughTheRoute() throws Exception {
        signIn("13900000402");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The property and the privacy flag set here are reset in finally, so later tests run
        // without a location.
        System.setProperty("standin.location", "30.27,120.15,浙江省,杭州市,西湖区");
        TencentLocationManager.setUserAgreePrivacy(true);
        Util.mProvinceName = null;
        try {
            MineFragment mine = mineTab();
            click(mine.tvApplyAgent);
            // The route to the apply screen starts after asynchronous work, so the test waits
            // until an intent is queued.
            waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent route = shadowOf(main).getNextStartedActivity();
            assertEquals(ApplyCommonActivity.class.getName(), screen(route));
            assertEquals("agent", route.getStringExtra("type"));
            // The route passes the application type and a flag asking for the area field.
            assertEquals("1", route.getStringExtra("need_area"));

            ApplyCommonActivity apply = Robolectric.buildActivity(ApplyCommonActivity.class, route).setup().get();
            // The region is filled from the located province, city and district once location
            // arrives.
            waitFor(() -> "浙江省杭州市西湖区".equals(apply.tvRegion.getText().toString()));
            assertEquals("13900000402", apply.edtMobile.getText().toString());
            apply.edtMobile.setText("1390000");
            click(apply.sdvApply);
            // A mobile that is too short is rejected with a toast before anything is submitted.
            assertEquals(apply.getString(R.string.agent_mobile), ShadowToast.getTextOfLatestToast());
            apply.edtMobile.setText("13900000402");
            click(apply.sdvApply);
            // The confirmation dialog appears after the request returns, so the test waits for its
            // content view.
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null);
            TextView done = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
            assertEquals("提交成功，我们会在3个工作日内与您联系", done.getText().toString());
            List<Map<String, String>> applications = server.applications();
            // The server keeps applications in order, so the last one is the one this test sent.
            Map<String, String> sent = applications.get(applications.size() - 1);
            assertEquals("13900000402", sent.get("phone"));
            assertEquals("agent", sent.get("type"));
            // The region is sent as comma-joined parts, while the screen shows them concatenated.
            assertEquals("浙江省,杭州市,西湖区", sent.get("address"));
        } finally {
            System.clearProperty("standin.location");
            TencentLocationManager.setUserAgreePrivacy(false);
        }
    }
}
