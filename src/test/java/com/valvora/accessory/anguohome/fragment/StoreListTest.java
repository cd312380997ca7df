/*
 * Checks the store list tab of MainActivity against the test shop server. It covers the listing,
 * keyword search by button and by keyboard, the tel, map and detail actions of a row, and the
 * empty view with its reload. It also covers the order of stores once a location fix exists.
 * storesTab opens the tab, declines the location prompt and waits for rows; WareHouseDetailTest
 * reuses it. Row, tap and screen helpers come from GoodsDetailTest.
 */
package com.valvora.accessory.anguohome.fragment;

import static com.valvora.accessory.goods.activity.GoodsDetailTest.closeScreens;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.main;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.row;
import static com.valvora.accessory.goods.activity.GoodsDetailTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valvora.accessory.R;
import com.valvora.accessory.ShopTestBase;
import com.valvora.accessory.anguohome.activity.WareHouseDetailActivity;
import com.valvora.accessory.bean.WarehouseBean;
import com.valvora.accessory.common.App;
import com.valvora.accessory.main.activity.MainActivity;
import com.valvora.accessory.view.dialog.CustomAlertDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The store list tab of MainActivity against the stand-in server. */
public class StoreListTest extends ShopTestBase {

    @After
    public void close() {
        closeScreens();
        // Clears the location the second test sets, so later tests start without one.
        System.clearProperty("standin.location");
    }

    /** The store tab of a new MainActivity, the location prompt declined. */
    public static ValvoraHomeFragment storesTab() {
        MainActivity main = main();
        tap(main.findViewById(R.id.ll_valvora));
        assertEquals(MainActivity.TAB_VALVORA, main.selectedTab);
        ValvoraHomeFragment tab = main.valvoraHomeFragment;
        // Opening the tab raises the location prompt. Its text is checked so the cancel tap is
        // known to hit that prompt and not another dialog.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(tab.getString(R.string.location_store_tips), ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        tap(prompt.findViewById(R.id.btn_cancel));
        // Rows arrive asynchronously, so waitFor idles the main looper until at least one is
        // listed.
        waitFor(() -> tab.adapter.dataList.size() > 0);
        return tab;
    }

    /**
     * The last activity started through the application context, whichever screen started it.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void listSearchAndRowActions() {
        ValvoraHomeFragment tab = storesTab();
        assertEquals(3, tab.adapter.dataList.size());
        View first = row(tab.srvWarehouse, "安国旗舰店");
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_first).getVisibility());
        // Without a location fix, rows show no distance, while the first row shows its tv_first
        // marker.
        assertEquals(View.GONE, first.findViewById(R.id.tv_distance).getVisibility()); // no position, no distance

        tab.edtKey.setText("上海");
        tap(tab.getView().findViewById(R.id.tv_search));
        waitFor(() -> tab.adapter.dataList.size() == 1);
        assertEquals("上海仓", tab.adapter.dataList.get(0).getAgent_name());
        tab.edtKey.setText("越秀");
        // The keyboard's search action runs the same search as the button and narrows the list to
        // 广州仓.
        tab.edtKey.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "广州仓".equals(tab.adapter.dataList.get(0).getAgent_name()));
        View row = row(tab.srvWarehouse, "广州仓");

        tap(row.findViewById(R.id.iv_tel));
        // The row's phone icon dials that store's own number.
        assertEquals("tel:13800000004", next().getDataString());
        tap(row.findViewById(R.id.iv_map));
        assertEquals(3, ((CustomAlertDialog) ShadowDialog.getLatestDialog()).llItems.getChildCount());
        ShadowDialog.getLatestDialog().dismiss();
        tap(row.findViewById(R.id.rl_root));
        Intent detail = next();
        assertEquals(WareHouseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row passes its WarehouseBean to the detail screen as the warehouse extra; 广州仓 has id
        // 3.
        assertEquals("3", detail.<WarehouseBean>getParcelableExtra("warehouse").getId());

        // Nothing found: the empty view, whose tap loads again.
        tab.edtKey.setText("无此门店");
        // onRefresh reruns the search with a keyword that matches no store, which brings up the
        // empty view.
        tab.onRefresh();
        waitFor(() -> tab.llEmpty.getVisibility() == View.VISIBLE);
        tab.edtKey.setText("");
        // With the keyword cleared, tapping the empty view reloads all three stores and shows the
        // list again.
        tap(tab.llEmpty);
        waitFor(() -> tab.adapter.dataList.size() == 3);
        assertEquals(View.VISIBLE, tab.srvWarehouse.getVisibility());
        assertEquals(View.GONE, tab.llEmpty.getVisibility());
    }

    @Test
    public void withAFixTheNearestStoreComesFirst() {
        // Permissions are granted and initLocation is called before the fix is set and
        // MainActivity is built, as after the user agrees.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        App.getInstance().initLocation(); // as after the consent
        // The fix lies in 越秀区 of 广州市, so 广州仓 is expected first.
        System.setProperty("standin.location", "23.13,113.26,广东省,广州市,越秀区");
        MainActivity main = main();
        tap(main.findViewById(R.id.ll_valvora));
        ValvoraHomeFragment tab = main.valvoraHomeFragment;
        waitFor(() -> tab.adapter.dataList.size() == 3);
        WarehouseBean nearest = tab.adapter.dataList.get(0);
        assertEquals("广州仓", nearest.getAgent_name());
        // A distance ending in m is shown, and the row's distance view becomes visible.
        assertTrue(nearest.getDistance().endsWith("m"));
        assertEquals(View.VISIBLE, row(tab.srvWarehouse, "广州仓").findViewById(R.id.tv_distance).getVisibility());
    }
}
