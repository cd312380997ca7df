/*
 * Tests MyOrderActivity, whose tabs each hold an OrderListFragment for one order status, along
 * with OrderDetailActivity and ExpressActivity. Orders are placed and moved between statuses with
 * server helpers. A tab that has not been shown has no adapter, so show taps the tab title and
 * waits for its loading view to hide before rows are read. Cancelling, paying and confirming
 * receipt change the order on the server and are expected to refresh every affected tab that is
 * already loaded. The tests also check that fragments stop listening on EventBus once their screen
 * is destroyed.
 */
package com.valvora.accessory.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.accessory.R;
import com.valvora.accessory.order.fragment.OrderListFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** My orders by status with their actions, the order detail and the tracking timeline. */
public class MyOrderTest extends OrderScreensTestBase {

    private static OrderListFragment tab(MyOrderActivity orders, int index) {
        // The fragments list is indexed like the tabs.
        return (OrderListFragment) orders.fragments.get(index);
    }

    /** Shows a tab as the user does, by tapping its title, and waits for its first page. */
    private static OrderListFragment show(MyOrderActivity orders, int index) {
        ((ViewGroup) orders.findViewById(R.id.stb_order)).getChildAt(index).performClick();
        OrderListFragment tab = tab(orders, index);
        // The adapter is checked before the loading view, because the adapter stays null until the
        // tab is shown.
        waitFor(() -> tab.adapter != null && tab.frLoading.getVisibility() == View.GONE);
        return tab;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsPageTheOrdersOfTheirStatus() throws Exception {
        signIn("13970000011");
        String address = addAddress("张三", "文三路1号");
        // Eleven unpaid orders fill one page of ten with one left over for the next page. One paid
        // order gives the to-ship tab a single row.
        for (int i = 0; i < 11; i++) placeOrder("13970000011", address);
        server.markPaid(placeOrder("13970000011", address));
        MyOrderActivity.start(host(), 1);
        MyOrderActivity orders = follow(MyOrderActivity.class);
        ViewGroup tabs = orders.findViewById(R.id.stb_order);
        assertEquals("已完成", ((TextView) tabs.getChildAt(4)).getText().toString());
        // The index passed to start selects the initial page.
        assertEquals(1, orders.vpOrder.getCurrentItem());
        OrderListFragment toShip = tab(orders, 1);
        waitFor(() -> toShip.adapter.dataList.size() == 1);
        View row = row(toShip.srvOrder, 0);
        assertEquals("待发货", text(row, R.id.tv_order_status));
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_apply_refund).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btn_cancel_order).getVisibility());
        // Tab 0 has not been shown yet, so it has no adapter.
        assertNull(tab(orders, 0).adapter);

        OrderListFragment toPay = show(orders, 0);
        assertEquals(10, toPay.adapter.dataList.size());
        row = row(toPay.srvOrder, 9);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_continue_pay).getVisibility());
        // Reaching the end of the list loads the next page.
        toPay.srvOrder.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Only the second page adds the eleventh order.
        waitFor(() -> toPay.adapter.dataList.size() == 11);
        // No order has the status of tab 3, so its empty view shows.
        assertEquals(View.VISIBLE, show(orders, 3).llEmpty.getVisibility());
    }

    @Test
    public void anOrderWithoutItsStatusShowsNoActions() throws Exception {
        signIn("13970000016");
        String id = placeOrder("13970000016", addAddress("周八", "文六路6号"));
        // omitFields strips the named fields from those endpoints' responses. The calls in
        // finally, with no field names, restore full responses.
        server.omitFields("/api/v1/orders", "order_status");
        server.omitFields("/api/v1/orders/" + id, "status");
        try {
            MyOrderActivity.start(host(), 0);
            OrderListFragment toPay = tab(follow(MyOrderActivity.class), 0);
            waitFor(() -> toPay.adapter.dataList.size() == 1);
            View row = row(toPay.srvOrder, 0);
            // An order without a status shows empty status text and hides the whole button bar.
            assertEquals("", text(row, R.id.tv_order_status));
            assertEquals(View.GONE, row.findViewById(R.id.ll_button).getVisibility());
            // Its detail shows without a failure toast.
            int toasts = ShadowToast.shownToastCount();
            OrderDetailActivity.start(host(), id);
            OrderDetailActivity detail = follow(OrderDetailActivity.class);
            waitFor(() -> detail.orderDetail != null);
            assertEquals(toasts, ShadowToast.shownToastCount());
        } finally {
            server.omitFields("/api/v1/orders");
            server.omitFields("/api/v1/orders/" + id);
        }
    }

    @Test
    public void cancelAndPayMoveOrdersAndRefreshTheirTabs() throws Exception {
        signIn("13970000012");
        String address = addAddress("李四", "文二路2号");
        String first = placeOrder("13970000012", address);
        String second = placeOrder("13970000012", address);
        MyOrderActivity.start(host(), 0);
        MyOrderActivity orders = follow(MyOrderActivity.class);
        // The done and to-ship tabs are shown first so they have adapters to refresh. The to-pay
        // tab is shown last, so it is the current one.
        OrderListFragment done = show(orders, 4), toShip = show(orders, 1), toPay = show(orders, 0);
        assertEquals(2, toPay.adapter.dataList.size());

        // The status of `first` checked below shows that row 1 held the first order placed.
        click(row(toPay.srvOrder, 1), R.id.btn_cancel_order);
        confirmDialog();
        // The cancelled order leaves the to-pay tab and appears in the done tab.
        waitFor(() -> done.adapter.dataList.size() == 1 && toPay.adapter.dataList.size() == 1);
        assertEquals("已取消", server.orderStatus(first));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("已取消", text(row(done.srvOrder, 0), R.id.tv_order_status));

        // Continue paying with WeChat (the default): the billing service marks it paid, WeChat answers.
        click(row(toPay.srvOrder, 0), R.id.btn_continue_pay);
        assertTrue(toPay.popupWindow.isShowing());
        click(toPay.popupView, R.id.btn_pay);
        // The flag is set once the WeChat payment has been started, so the server is marked paid
        // only after that point.
        waitFor(() -> toPay.wechatPaying);
        server.markPaid(second);
        // The order is already paid on the server when the answer arrives, so the refresh that
        // follows moves it to the to-ship tab.
        weChatAnswers(0);
        waitFor(() -> toPay.adapter.dataList.isEmpty() && toShip.adapter.dataList.size() == 1);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, toPay.llEmpty.getVisibility());
    }

    @Test
    public void backClosesThePayPopupFirstAndAClosedScreenStopsListening() throws Exception {
        signIn("13970000013");
        placeOrder("13970000013", addAddress("王五", "文一路3号"));
        MyOrderActivity.start(host(), 0);
        ActivityController<MyOrderActivity> screen = open(MyOrderActivity.class);
        OrderListFragment toPay = tab(screen.get(), 0);
        waitFor(() -> toPay.adapter.dataList.size() == 1);
        click(row(toPay.srvOrder, 0), R.id.btn_continue_pay);
        // The first back press closes only the pay popup. The screen stays open and the fragment
        // stays registered.
        screen.get().onBackPressed();
        assertFalse(toPay.popupWindow.isShowing());
        assertFalse(screen.get().isFinishing());
        assertTrue(EventBus.getDefault().isRegistered(toPay));
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        // Destroying the screen unregisters the fragment.
        assertFalse(EventBus.getDefault().isRegistered(toPay));
    }

    @Test
    public void detailShowsTheOrderCopiesItsNumberAndConfirmsReceipt() throws Exception {
        signIn("13970000014");
        String id = placeOrder("13970000014", addAddress("赵六", "文四路4号"));
        server.markPaid(id);
        server.markShipped(id);
        MyOrderActivity.start(host(), 2);
        OrderListFragment toReceive = tab(follow(MyOrderActivity.class), 2);
        waitFor(() -> toReceive.adapter.dataList.size() == 1);
        click(row(toReceive.srvOrder, 0), R.id.ll_root);
        OrderDetailActivity detail = follow(OrderDetailActivity.class);
        waitFor(() -> detail.orderDetail != null);
        assertEquals("浙江省杭州市西湖区文四路4号", detail.tvAddress.getText().toString());
        assertEquals("赵六 13700000000", detail.tvMobile.getText().toString());
        assertEquals(1, detail.llItem.getChildCount());
        assertEquals("快充数据线", text(detail.llItem.getChildAt(0), R.id.tv_name));
        assertEquals("共1件商品", detail.tvGoodsCount.getText().toString());
        assertEquals("¥27.90", detail.tvTotalAmount.getText().toString());
        assertEquals(View.VISIBLE, detail.llExpressNo.getVisibility());
        assertEquals(View.GONE, detail.btnApplyRefund.getVisibility());

        detail.tvCopy.performClick();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the order number on the clipboard.
        assertEquals(detail.orderDetail.getOrder_no(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        waitFor(() -> true);
        detail.btnConfirmReceived.performClick();
        confirmDialog();
        // Confirming receipt shows the finish time on the detail screen and empties the to-receive
        // tab.
        waitFor(() -> detail.llFinisTime.getVisibility() == View.VISIBLE && toReceive.adapter.dataList.isEmpty());
        assertEquals("已完成", server.orderStatus(id));
        assertEquals(View.GONE, detail.llButton.getVisibility());
    }

    @Test
    public void trackingShowsTheShipmentTimeline() throws Exception {
        signIn("13970000015");
        String id = placeOrder("13970000015", addAddress("孙七", "文五路5号"));
        server.markPaid(id);
        server.markShipped(id);
        // The expected tracking number is read from the order's first shipment through the API.
        String trackingNo = api().getOrderDetail(id).execute().body().getData().getShipments().get(0).getTracking_no();

        // From the detail, with its shipment.
        OrderDetailActivity.start(host(), id);
        OrderDetailActivity detail = follow(OrderDetailActivity.class);
        waitFor(() -> detail.orderDetail != null);
        detail.btnViewExpress.performClick();
        ExpressActivity express = follow(ExpressActivity.class);
        assertEquals("运单号：" + trackingNo, express.tvExpressNo.getText().toString());
        // The detail passes its shipment along, and the timeline is read without waiting.
        assertEquals(2, express.adapter.dataList.size());
        assertTrue(text(row((RecyclerView) express.findViewById(R.id.srv_express), 0), R.id.tv_content).contains("快件已从仓库发出"));

        // From a row of the list, with the order id.
        MyOrderActivity.start(host(), 2);
        OrderListFragment toReceive = tab(follow(MyOrderActivity.class), 2);
        waitFor(() -> toReceive.adapter.dataList.size() == 1);
        // From a list row only the order id is passed, so the tracking screen loads the shipment
        // itself, hence the wait below.
        click(row(toReceive.srvOrder, 0), R.id.btn_view_express);
        ExpressActivity byId = follow(ExpressActivity.class);
        waitFor(() -> byId.adapter.dataList.size() == 2);
        assertEquals("运单号：" + trackingNo, byId.tvExpressNo.getText().toString());
        assertEquals(View.GONE, byId.llEmpty.getVisibility());
    }
}
