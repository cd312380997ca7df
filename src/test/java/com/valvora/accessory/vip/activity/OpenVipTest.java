/*
 * Walks through buying membership against the server with the Alipay PayTask answer set per test.
 * follow picks up the intent a screen started and builds the next activity from it, so a test goes
 * from the goods detail to the membership page, picks a package and the Alipay pay type, and pays.
 * Rows of the package and goods lists are found by laying the list out first. A paid answer closes
 * the page and switches the detail page to member prices; the default cancelled answer leaves the
 * page open and the account not a member, which vipInfo reads back from the server.
 */
package com.valvora.accessory.vip.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiService;
import app.net.RetrofitClient;

import com.alipay.sdk.app.PayTask;
import com.valvora.accessory.R;
import com.valvora.accessory.ShopTestBase;
import com.valvora.accessory.bean.VipInfoBean;
import com.valvora.accessory.goods.activity.GoodsDetailActivity;
import com.valvora.accessory.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Opening membership: packages, example goods, the pay-type choice and the payment, paid or not. */
public class OpenVipTest extends ShopTestBase {

    /**
     * Runs before and after every test, so a paid answer set in one test cannot carry into the
     * next, and membership info is always loaded anew.
     */
    @Before
    @After
    public void billingAnswersUnpaid() {
        Util.mVipInfo = null;
        PayTask.setAnswerForTest("6001", "用户取消", "");
    }

    /**
     * Idles the main looper after the click so work it posted has run before the next assertion.
     */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The activity the given screen asked to start, checked to be of the expected type and then
     * created and resumed with that same intent; a screen that started nothing makes this throw.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row at a position of a list, after laying the list out. */
    private static View row(Activity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        // The list is measured and laid out at a fixed 1080 by 4000 so holders exist for the rows
        // that fit; findViewHolderForAdapterPosition returns null for rows never laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The selectable box of a package. */
    private static View pack(Activity a, int position) {
        return row(a, R.id.rv_vip, position).findViewById(R.id.ll_root);
    }

    private static OpenVipActivity loaded(OpenVipActivity a) {
        // The page is ready once both lists hold their three entries from the server.
        waitFor(() -> a.vipAdapter.dataList.size() == 3 && a.goodsAdapter.dataList.size() == 3);
        return a;
    }

    private static VipInfoBean vipInfo() throws Exception {
        // Reads membership synchronously as the signed-in user, straight from the server rather
        // than from Util's cache.
        return RetrofitClient.createService(ApiService.class).getVipInfo().execute().body().getData();
    }

    @Test
    public void paidPurchaseShowsMemberPricesOnTheDetailPage() throws Exception {
        signIn("13900000601");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GoodsDetailActivity.start(host, "101");
        GoodsDetailActivity detail = follow(host, GoodsDetailActivity.class);
        // Before the purchase the regular price is the highlighted one on the detail page.
        waitFor(() -> detail.goods != null && Util.mVipInfo != null);
        assertTrue(detail.tvPrice.isSelected());
        click(detail.tvVipPrice);
        OpenVipActivity vip = loaded(follow(detail, OpenVipActivity.class));

        // Package 1 is selected when the page opens; choosing package 0 unselects it.
        assertTrue(pack(vip, 1).isSelected()); // 季卡, the default
        click(pack(vip, 0));
        assertTrue(pack(vip, 0).isSelected());
        assertFalse(pack(vip, 1).isSelected());
        click(vip.findViewById(R.id.ll_alipay));
        // Set only now, so the earlier taps run under the cancelled answer and only the payment
        // gets the paid one.
        PayTask.setAnswerForTest("9000", "", "");
        click(vip.btnOpen);
        waitFor(vip::isFinishing);
        assertEquals(vip.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        // The detail page, still open behind, switches its highlight to the member price.
        assertTrue(detail.tvVipPrice.isSelected());
        assertFalse(detail.tvPrice.isSelected());

        server.markMembershipPaid("13900000601"); // billing tells the shop of the chosen package's payment
        VipInfoBean info = vipInfo();
        assertEquals("true", info.getIs_member());
        assertEquals("30", info.getDays_remaining()); // 月卡, the package chosen
    }

    @Test
    public void unpaidDefaultChangesNothing() throws Exception {
        signIn("13900000602");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OpenVipActivity.start(host);
        OpenVipActivity vip = loaded(follow(host, OpenVipActivity.class));
        // Defaults before any choice: the open button and protocol texts, and package 1 selected.
        assertEquals(vip.getString(R.string.open_now), vip.btnOpen.getText().toString());
        assertEquals(vip.getString(R.string.vip_protocol_tip), ((TextView) vip.findViewById(R.id.tv_protocol)).getText().toString());
        assertEquals("季卡", ((TextView) row(vip, R.id.rv_vip, 1).findViewById(R.id.tv_title)).getText().toString());
        assertTrue(pack(vip, 1).isSelected());

        click(row(vip, R.id.rv_goods, 0).findViewById(R.id.ll_root));
        // A goods row opens its detail page with that goods id.
        assertEquals("101", shadowOf(vip).getNextStartedActivity().getStringExtra("goods_id"));

        click(vip.findViewById(R.id.ll_alipay));
        click(vip.btnOpen);
        // Taken right after the tap, so the wait is on this loading dialog and not on a later one.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing() && !vip.awaitingPayResult); // ordered, then the payment was cancelled
        // With the cancelled answer the page stays open and the server still says not a member.
        assertFalse(vip.isFinishing());
        assertEquals("false", vipInfo().getIs_member());
    }
}
