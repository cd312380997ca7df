/*
 * Opens a store's detail screen from its row in the store tab and checks what it shows. The name
 * comes straight from the row's parcel. The fetched detail then supplies the tels, address, score,
 * tags, buy notes, hours and comments, and the tel and map actions are tapped. Launching, closing
 * and tapping rows use helpers from GoodsDetailTest. The second test has the server leave out the
 * comments field.
 */
package com.valvora.accessory.anguohome.activity;

import static com.valvora.accessory.goods.activity.GoodsDetailTest.closeScreens;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.launch;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.row;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valvora.accessory.R;
import com.valvora.accessory.ShopTestBase;
import com.valvora.accessory.anguohome.fragment.StoreListTest;
import com.valvora.accessory.anguohome.fragment.ValvoraHomeFragment;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.dialog.CustomAlertDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A store's detail, opened from its row in the store list. */
public class WareHouseDetailTest extends ShopTestBase {

    @After
    public void close() {
        closeScreens();
        // Clears the audit code that the first test sets at its end, so later tests do not run in
        // audit mode.
        Util.mAuditCode = null;
    }

    @Test
    public void detailShowsTheStoreAndItsCommentsOnce() {
        ValvoraHomeFragment tab = StoreListTest.storesTab();
        // Waits until the home tab holds the audit code, so the comment section is judged outside
        // audit mode.
        waitFor(() -> !Util.isAudit(tab.getActivity())); // the home tab has had the version's audit code
        tap(row(tab.srvWarehouse, "安国旗舰店").findViewById(R.id.rl_root));
        Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
        WareHouseDetailActivity a = launch(WareHouseDetailActivity.class, intent);
        // The name is asserted straight after launch, before any reply, so it can only have come
        // from the row's parcel.
        assertEquals("安国旗舰店", a.tvName.getText().toString()); // at once, from the row

        // The detail has loaded once the company tel shows and warehouse is a different object
        // from the row's extra.
        waitFor(() -> "01000000000".equals(a.tvCompanyTel.getText().toString()) && a.warehouse != intent.getParcelableExtra("warehouse"));
        assertEquals(View.VISIBLE, a.llComment.getVisibility());
        // Two comments in the data and two bound rows show the comments are listed once, not
        // appended twice.
        assertEquals(2, a.commentAdapter.dataList.size());
        assertEquals(2, a.srvComment.getChildCount());
        assertEquals("小李", ((TextView) a.srvComment.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("北京市北京市东城区东长安街1号", a.tvAddress.getText().toString());
        assertEquals("4.8", a.tvScore.getText().toString());
        assertEquals(2, a.flDes.getChildCount());
        assertEquals("到店出示订单号自提", a.tvBuyNotes.getText().toString());
        assertEquals(a.getString(R.string.warehouse_business_hours, "09:00-21:00"), a.tvTime.getText().toString());

        tap(a.findViewById(R.id.tv_tel));
        assertEquals("tel:13800000001", shadowOf(a).getNextStartedActivity().getDataString());
        tap(a.findViewById(R.id.ll_company_tel));
        assertEquals("tel:01000000000", shadowOf(a).getNextStartedActivity().getDataString());
        tap(a.findViewById(R.id.tv_map));
        // The map action offers a choice dialog with three items.
        assertEquals(3, ((CustomAlertDialog) ShadowDialog.getLatestDialog()).llItems.getChildCount());

        // In audit mode the comments stay hidden.
        Util.mAuditCode = String.valueOf(Util.getVerCode(a));
        // Setting the audit code to this build's version code turns audit mode on. A fresh launch
        // with the same intent then hides the comments.
        assertEquals(View.GONE, launch(WareHouseDetailActivity.class, intent).llComment.getVisibility());
    }

    @Test
    public void detailWithoutCommentsClearsTheRowsOfTheListCopy() {
        ValvoraHomeFragment tab = StoreListTest.storesTab();
        // The server leaves comments out of this store's reply. The finally block restores the
        // full reply even when an assert fails.
        server.omitFields("/api/v1/agents/1", "comments");
        try {
            tap(row(tab.srvWarehouse, "安国旗舰店").findViewById(R.id.rl_root));
            Intent intent = shadowOf(tab.getActivity()).getNextStartedActivity();
            WareHouseDetailActivity a = launch(WareHouseDetailActivity.class, intent);
            waitFor(() -> a.warehouse != intent.getParcelableExtra("warehouse"));
            // With no comments in the reply, the list ends empty rather than keeping whatever the
            // list copy carried.
            assertEquals(0, a.commentAdapter.dataList.size());
        } finally {
            server.omitFields("/api/v1/agents/1");
        }
    }
}
