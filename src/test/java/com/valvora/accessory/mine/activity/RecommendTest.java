/*
 * Covers the agent's referral screen, RecommendActivity, along with its commission and
 * referred-user screens. A one-time @Before has the referred user place an order that is paid,
 * shipped and completed, so the agent has settled commission to show. Tests sign in as the agent
 * and reach each screen by following the intent the previous one started. Checks cover the figures
 * and the QR bitmap, saving and sharing the QR image, taps made before the QR arrives, and
 * load-more failures on both lists. The share tests switch UMShareAPI's installed flag for testing
 * and restore it in a finally block.
 */
package com.valvora.accessory.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiService;
import app.net.HostConfig;
import app.net.RetrofitClient;

import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.umeng.socialize.UMShareAPI;
import com.valvora.accessory.R;
import com.valvora.accessory.ShopTestBase;
import com.valvora.accessory.bean.RecommendInfoBean;
import com.valvora.accessory.bean.UserInfoBean;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.dialog.CustomAlertDialog;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The agent's referral page, its commission list and the referred users, against the stand-in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the invite QR is decoded to a bitmap
public class RecommendTest extends ShopTestBase {

    private static final String AGENT = "13800000001", REFERRED = "13800000002";
    /**
     * JUnit creates a new instance for every test, so this flag is static to limit the order setup
     * to the first test that runs.
     */
    private static boolean ordered;

    /** The referred user buys a charger and confirms receipt, which settles the agent's commission. */
    @Before
    public void referredUserBuys() throws Exception {
        if (ordered) return;
        ordered = true;
        ApiService api = RetrofitClient.createService(ApiService.class);
        signIn(REFERRED);
        // The call returns the new address id, which the order needs.
        String address = api.addAddress(Map.of("name", "小张", "phone", REFERRED, "province", "浙江省", "city", "杭州市",
                "district", "西湖区", "detail", "文一路1号")).execute().body().getData();
        api.createOrderPay(Map.<String, Object>of("address_id", address, "product_id", "102", "spec_id", "1003", "quantity", "1",
                "pay_client_type", "alipay_app")).execute();
        // The server marks the order paid and shipped before the buyer confirms it as completed,
        // which is what settles the commission.
        String order = server.lastOrderId(REFERRED);
        server.markPaid(order);
        server.markShipped(order);
        api.updateOrderStatus(Map.of("order_id", order, "status", "已完成")).execute();
        // Clears the referred user's stored login through LitePal; each test then signs in as the
        // agent itself.
        DataSupport.deleteAll(UserInfoBean.class);
    }

    /**
     * Asserts which activity the last screen started, then builds that activity from the same
     * intent so that its extras are kept.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Activity startFrom() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendActivity.start(host);
        return host;
    }

    private static RecommendActivity open() throws Exception {
        signIn(AGENT);
        return follow(startFrom(), RecommendActivity.class);
    }

    /**
     * Forces measure and layout because Robolectric does not lay out the list itself; without it
     * the view holder for the position is null.
     */
    private static String rowText(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static int savedImages() {
        File[] files = new File(Util.getImgDir(RuntimeEnvironment.getApplication())).listFiles();
        // listFiles returns null when the folder does not exist yet, which counts as no saved
        // images.
        return files == null ? 0 : files.length;
    }

    @Test
    public void figuresQrSaveAndShare() throws Exception {
        RecommendActivity a = open();
        RecommendInfoBean income = RetrofitClient.createService(ApiService.class).getCommissionIncome().execute().body().getData();
        // The @Before order must already show in the agent's settled commission.
        assertTrue(Double.parseDouble(income.getSettled_commission()) >= 6.45);
        waitFor(() -> a.tvWithdrewCommission.getText().length() > 0 && a.qrBitmap != null);
        // Each figure is the server value run through Util.getDecimalFormat with a ¥ prefix.
        assertEquals("¥" + Util.getDecimalFormat(income.getCurrent_month_commission()), a.tvMonthCommission.getText().toString());
        assertEquals("¥" + Util.getDecimalFormat(income.getSettled_commission()), a.tvWithdrewCommission.getText().toString());

        // Granting storage up front lets the save run without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        int before = savedImages();
        a.btnCreateImg.performClick();
        waitFor(() -> a.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one new file in the image folder shows the save wrote the QR image once.
        assertEquals(before + 1, savedImages());

        // Makes the share library report WeChat as installed; the finally block resets it for the
        // rest of this test and for other tests.
        UMShareAPI.setInstalledForTest(true);
        try {
            a.btnShareImg.performClick();
            CustomAlertDialog choice = (CustomAlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(a.getString(R.string.share_to_wechat), ((TextView) choice.llItems.getChildAt(0)).getText().toString());
            choice.llItems.getChildAt(0).performClick();
            // Picking WeChat closes the choice and opens another dialog, whose change of identity
            // is waited for here.
            waitFor(() -> ShadowDialog.getLatestDialog() != choice);
            assertFalse(choice.isShowing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the share's progress, closed on its result
        } finally {
            UMShareAPI.setInstalledForTest(false);
        }
        // Without WeChat the share fails at once: its progress closes and the failure is told.
        a.btnShareImg.performClick();
        ((CustomAlertDialog) ShadowDialog.getLatestDialog()).llItems.getChildAt(0).performClick();
        // Waits for the failure toast, as the share result is reported asynchronously.
        waitFor(() -> a.getString(R.string.share_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tapsBeforeTheQrArrivesAreReplayedOnce() throws Exception {
        UserInfoBean agent = signIn(AGENT);
        // Saved as not a referrer so the screen opens without asking for a QR, then flipped to
        // true so the taps below do ask.
        agent.setIs_referrer("false"); // stored before a refresh told it is a referrer: opening loads no QR
        agent.save();
        RecommendActivity a = follow(startFrom(), RecommendActivity.class);
        agent.setIs_referrer("true");
        agent.save();
        a.btnCreateImg.performClick(); // no QR yet: the save waits for it and the QR is requested
        shadowOf(Looper.getMainLooper()).idle();
        a.btnShareImg.performClick(); // the share replaces the save and a second QR request starts
        // Both requests are still in flight, so no bitmap is set yet.
        assertNull(a.qrBitmap);
        // One main-looper task at a time, so that each QR reply is seen setting its own bitmap.
        Set<Bitmap> qrs = new HashSet<>();
        // A ten-second limit stops the loop if a second distinct bitmap never appears.
        long end = System.currentTimeMillis() + 10000;
        while (qrs.size() < 2) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
            if (a.qrBitmap != null) qrs.add(a.qrBitmap);
        }
        // Only the share should replay once its QR arrives: one choice dialog means the replaced
        // save did not act as well.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof CustomAlertDialog).count());
    }

    @Test
    public void commissionListFromTheFiguresAndReferredUsers() throws Exception {
        RecommendActivity a = open();
        waitFor(() -> a.tvWithdrewCommission.getText().length() > 0);
        ((View) a.tvMonthCommission.getParent().getParent()).performClick();
        CommissionActivity c = follow(a, CommissionActivity.class);
        // The commission screen shows the same three figures that the referral screen passes it.
        assertEquals(a.tvMonthCommission.getText().toString(), c.tvReceived.getText().toString());
        assertEquals(a.tvMayWithdrawCommission.getText().toString(), c.tvPendingReceived.getText().toString());
        assertEquals(a.tvWithdrewCommission.getText().toString(), c.tvRefunded.getText().toString());
        waitFor(() -> c.adapter.dataList.size() > 0);
        assertEquals(View.VISIBLE, c.llData.getVisibility());
        assertEquals("氮化镓充电器65W", rowText(c.srvCommission, 0, R.id.tv_goods_name));
        assertEquals("已结算", rowText(c.srvCommission, 0, R.id.tv_commission_status));

        RecommendDataActivity.start(a);
        RecommendDataActivity d = follow(a, RecommendDataActivity.class);
        waitFor(() -> d.adapter.dataList.size() > 0);
        boolean found = false;
        // The referred user may be anywhere in the list, so every row is checked for its phone
        // number.
        for (int i = 0; i < d.adapter.dataList.size(); i++) found |= REFERRED.equals(d.adapter.dataList.get(i).getPhone());
        assertTrue(found);

        // A load-more that fails ends its indicator, so reaching the end again asks again.
        HostConfig.baseUrl = "http://127.0.0.1:1";
        // With the server unreachable, each idle scroll asks for the next page and fails with one
        // toast; a second toast shows the first failure ended its loading state.
        for (SuperRecyclerView list : new SuperRecyclerView[]{d.srvData, c.srvCommission}) {
            int toasts = ShadowToast.shownToastCount();
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            waitFor(() -> ShadowToast.shownToastCount() == toasts + 1);
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
        }
    }
}
