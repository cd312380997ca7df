/*
 * Tests the coupon screen as a user reaches it. A MainActivity is built, its mine tab and coupon
 * entry are tapped, and the intent that was started is used to build MyRedEnvelopeActivity. Each
 * tab is a RedEnvelopeListFragment taken from the pager's adapter. Tests wait on its list or its
 * empty view, which fill asynchronously, and read row text after forcing a layout. The claim test
 * also checks the server's coupon list, and the go-use test checks the main activity's selected
 * tab and that the fragment leaves EventBus once the screen is destroyed.
 */
package com.valvora.accessory.redenvelope.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.ApiService;
import app.net.RetrofitClient;

import com.valvora.accessory.R;
import com.valvora.accessory.ShopTestBase;
import com.valvora.accessory.common.adapter.CommonFragmentAdapter;
import com.valvora.accessory.main.activity.MainActivity;
import com.valvora.accessory.redenvelope.fragment.RedEnvelopeListFragment;


import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My coupons from the mine tab: the received and to-claim tabs, claim all, and go use. */
public class MyRedEnvelopeTest extends ShopTestBase {

    /**
     * Kept so the go-use test can read which tab the main activity selected.
     */
    private MainActivity main;
    /**
     * Kept so the go-use test can take the screen through pause, stop and destroy.
     */
    private ActivityController<MyRedEnvelopeActivity> screen;

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
    }

    private MyRedEnvelopeActivity openFromMineTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.ll_mine));
        click(main.mineFragment.getView().findViewById(R.id.tv_red_envelope));
        // The coupon screen is built from the intent the mine tab actually started, so it gets the
        // same extras the app sends.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyRedEnvelopeActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(MyRedEnvelopeActivity.class, intent).setup();
        return screen.get();
    }

    private static RedEnvelopeListFragment tab(MyRedEnvelopeActivity a, int position) {
        // Fragments are read from the adapter's list by pager position: 0 is received, 1 is to
        // claim.
        return (RedEnvelopeListFragment) ((CommonFragmentAdapter) a.vpOrder.getAdapter()).fragments.get(position);
    }

    private static String rowText(RecyclerView list, int position, int id) {
        // A fixed 1080 by 4000 layout creates the view holders that
        // findViewHolderForAdapterPosition needs; unlaid, the list has none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void twoTabsAndClaimAllRefreshesBoth() throws Exception {
        signIn("13900000501");
        MyRedEnvelopeActivity a = openFromMineTab();
        assertEquals(a.getString(R.string.my_red_envelope), a.tvTitle.getText().toString());
        assertEquals(2, a.stbOrder.getChildCount());
        assertEquals("已领取", ((TextView) a.stbOrder.getChildAt(0)).getText().toString());
        RedEnvelopeListFragment received = tab(a, 0), toClaim = tab(a, 1);
        // A new user has received nothing, so the received tab shows its empty view.
        waitFor(() -> received.llEmpty.getVisibility() == View.VISIBLE);
        assertNull(toClaim.adapter); // loaded only when its tab is shown

        click(a.stbOrder.getChildAt(1));
        // Showing the second tab starts its load, and the new user has two coupons to claim.
        waitFor(() -> toClaim.adapter != null && toClaim.adapter.dataList.size() == 2);
        assertEquals("10", rowText(toClaim.srvList, 0, R.id.tv_amount));
        // Row 0 is the 10-off coupon, usable on orders from 99.
        assertEquals("满99元可用", rowText(toClaim.srvList, 0, R.id.tv_limit));
        assertEquals(a.getString(R.string.red_envelope_pending_get), rowText(toClaim.srvList, 0, R.id.tv_status));
        assertEquals(a.getString(R.string.one_key_get), toClaim.btnGet.getText().toString());

        click(toClaim.btnGet);
        waitFor(() -> a.getString(R.string.get_red_envelope_success).equals(ShadowToast.getTextOfLatestToast()));
        // Claiming refreshes both tabs: the to-claim tab empties and the received tab gets the
        // same two coupons.
        waitFor(() -> toClaim.llEmpty.getVisibility() == View.VISIBLE && received.adapter.dataList.size() == 2);
        assertEquals(a.getString(R.string.red_envelope_got), rowText(received.srvList, 0, R.id.tv_status));
        // The server agrees that the user now holds two coupons.
        assertEquals(2, RetrofitClient.createService(ApiService.class).getCouponList().execute().body().getData().size());
    }

    @Test
    public void goUseOpensTheCategoryTab() throws Exception {
        signIn("13900000502");
        // Claims every coupon before the screen opens, so the received tab starts with two and its
        // button reads go use.
        RetrofitClient.createService(ApiService.class).acquireAllCoupons().execute();
        MyRedEnvelopeActivity a = openFromMineTab();
        RedEnvelopeListFragment received = tab(a, 0);
        waitFor(() -> received.adapter.dataList.size() == 2);
        assertEquals(a.getString(R.string.go_use), received.btnGet.getText().toString());
        click(received.btnGet);
        assertTrue(a.isFinishing());
        // Go use finishes the coupon screen and switches the main activity to the category tab.
        assertEquals(MainActivity.TAB_CATEGORY, main.selectedTab);
        screen.pause().stop().destroy();
        // Destroying the screen must unregister the fragment from EventBus.
        assertFalse(EventBus.getDefault().isRegistered(received));
    }
}
