/*
 * Drives the order confirmation screen end to end under Robolectric, against the test shop server.
 * Each test signs in and seeds addresses, cart rows or coupons through the API. It then starts the
 * screen from a host activity and waits for the asynchronous preview to fill in the totals. Taps
 * go through the same views a user would use. Outcomes are checked on three sides: the screen's
 * text and finishing state, the activity it launches, and the server's order and cart records.
 * Payment answers come from a test hook on PayTask for Alipay and from a simulated WeChat response
 * routed through the app's entry activity.
 */
package com.valvora.accessory.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.valvora.accessory.R;
import com.valvora.accessory.goods.activity.GoodsDetailTest;
import com.valvora.accessory.bean.GoodsBean;
import com.valvora.accessory.bean.GoodsSpecBean;
import com.valvora.accessory.bean.OpenVipSuccessEvent;
import com.valvora.accessory.bean.OrderDetailBean;
import com.valvora.accessory.bean.OrderSuccessEvent;
import com.valvora.accessory.bean.ShopCartBean;
import com.valvora.accessory.util.Util;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Confirming an order from the cart or from "buy now", and paying it with Alipay or WeChat. */
public class OrderConfirmTest extends OrderScreensTestBase {
    /**
     * Application whose shadow records the activities the screen starts; assertOrderList reads the
     * next start from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Collects every OrderSuccessEvent posted while an instance is registered. The cart test
     * registers one only around the payment tap, so the count shows the events of that one
     * purchase.
     */
    public static class Events {
        public final List<Object> orders = new ArrayList<>();

        @Subscribe
        public void onOrder(OrderSuccessEvent event) {
            orders.add(event);
        }
    }

    @After
    public void billingAnswersUnpaid() {
        // Runs after every test, so an answer set by one test, such as the paid answer in the
        // Alipay test, does not carry over to the next.
        PayTask.setAnswerForTest("6001", "用户取消", "");
    }

    /** "Buy now" as the goods page builds it: the goods' first spec. */
    private static ShopCartBean buyNow(String productId, int quantity) throws Exception {
        // Reads the product from the shop API and copies the fields the confirm screen needs into
        // a cart bean, as the goods page would. The first spec is always taken, and the quantity
        // is stored as a string, so 2 becomes "2".
        GoodsBean goods = api().getProductDetail(productId).execute().body().getData();
        ShopCartBean bean = new ShopCartBean();
        bean.setProduct_id(goods.getId());
        bean.setProduct_name(goods.getName());
        bean.setCover_image(goods.getCover_image());
        bean.setQuantity("" + quantity);
        bean.setMin_buy_num(goods.getMin_buy_num());
        bean.setSpec(goods.getSpecs().get(0));
        bean.setIs_join_free_ship(goods.getIs_join_free_ship());
        return bean;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Tapping buy must open the pay type popup. The Alipay row is tapped only when alipay is true;
     * otherwise the popup's preselected option is paid with, which is how the WeChat test reaches
     * WeChat.
     */
    private static void pay(OrderConfirmActivity page, boolean alipay) {
        page.btnBuyNow.performClick();
        assertTrue(page.payTypePopup.isShowing());
        if (alipay) click(page.payTypeView, R.id.ll_alipay);
        click(page.payTypeView, R.id.btn_pay);
    }

    private void assertOrderList(int index) {
        // Consumes the next started activity, so each call checks a different start. The index
        // extra defaults to -1, so a missing extra fails against 0 or 1; in these tests an unpaid
        // order opens index 0 and a paid one index 1.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(index, intent.getIntExtra("index", -1));
    }

    @Test
    public void cartOrderWithCouponAndQuantityIsPlacedUnpaid() throws Exception {
        signIn("13970000001");
        addAddress("张三", "文三路1号");
        addToCart("101", "1001", 1);
        addToCart("102", "1003", 1);
        api().acquireAllCoupons().execute();
        OrderConfirmActivity.start(host());
        OrderConfirmActivity page = follow(OrderConfirmActivity.class);
        // Goods rows, shipping and the chosen coupon all arrive asynchronously, so all three are
        // awaited before any amount is read.
        waitFor(() -> page.goodsAdapter.dataList.size() == 2 && page.expressBean != null && !text(page.tvCoupon).isEmpty());
        assertEquals("浙江省杭州市西湖区文三路1号", text(page.tvAddress));
        assertEquals("¥148.9", text(page.tvGoodsAmount));
        assertEquals("¥8.00", text(page.tvExpressFee));
        assertEquals("-10", text(page.tvCoupon));
        // The total is goods plus shipping minus coupon: 148.9 + 8.00 − 10 = 146.9.
        assertEquals("¥146.9", text(page.tvTotalAmount));
        assertEquals(View.VISIBLE, page.llVipDes.getVisibility());
        assertEquals("开通会员本单可省¥34", text(page.tvVipDes));

        // + on the cable: the limit check, the cart on the server, a new preview; three units ship free.
        click(row(page.srvGoods, 0), R.id.tv_plus);
        // One more cable adds 19.9 (168.8 − 148.9) and shipping drops to 0.00. Both are awaited
        // because the preview is fetched again.
        waitFor(() -> "¥168.8".equals(text(page.tvGoodsAmount)) && "¥0.00".equals(text(page.tvExpressFee)));
        // The quantity change is written to the server's cart, not only to the screen's list.
        assertEquals("2", api().getCartList().execute().body().getData().get(0).getQuantity());

        // The coupon popup: the smaller coupon instead of the best one.
        page.findViewById(R.id.ll_coupon).performClick();
        assertTrue(page.redEnvelopePopup.isShowing());
        // Row 1 of the popup's coupon list is the 5-off coupon. Picking it changes the coupon line
        // and the total, and closes the popup.
        click(row((SuperRecyclerView) page.redEnvelopeView.findViewById(R.id.srv_list), 1), R.id.ll_root);
        assertEquals("-5", text(page.tvCoupon));
        // 168.8 + 0.00 − 5 = 163.8, which the server's order later reports as 163.80.
        assertEquals("¥163.8", text(page.tvTotalAmount));
        assertFalse(page.redEnvelopePopup.isShowing());

        Events events = new Events();
        EventBus.getDefault().register(events);
        pay(page, true);
        waitFor(page::isFinishing);
        // Unregistered before any assertion, so a failing assertion cannot leave the collector
        // subscribed for later tests.
        EventBus.getDefault().unregister(events);
        assertEquals(1, events.orders.size());
        assertOrderList(0);
        String id = server.lastOrderId("13970000001");
        // Billing answers unpaid, so the order stays awaiting payment even though the screen
        // finishes and opens the unpaid list.
        assertEquals("待付款", server.orderStatus(id));
        OrderDetailBean order = api().getOrderDetail(id).execute().body().getData();
        assertEquals("163.80", order.getTotal_amount());
        assertEquals(2, order.getOrder_items().size());
        // A cart order removes the ordered rows from the cart.
        assertTrue(api().getCartList().execute().body().getData().isEmpty());
    }

    @Test
    public void buyNowOrdersOnlyTheChosenGoodsUnpaid() throws Exception {
        signIn("13970000002");
        addAddress("李四", "文二路2号");
        addToCart("101", "1001", 1);
        OrderConfirmActivity.start(host(), buyNow("105", 2));
        OrderConfirmActivity page = follow(OrderConfirmActivity.class);
        waitFor(() -> page.goodsAdapter.dataList.size() == 1 && page.expressBean != null);
        // Two units of product 105 give ¥78, that is ¥39 each.
        assertEquals("¥78", text(page.tvGoodsAmount));

        // + steps by the minimum of 2 and previews again.
        click(row(page.srvGoods, 0), R.id.tv_plus);
        // The step equals the minimum buy of 2, so the quantity goes from 2 to 4 and the amount
        // from 78 to 156.
        waitFor(() -> "¥156".equals(text(page.tvGoodsAmount)));
        page.edtContent.setText("请尽快发货");
        pay(page, true);
        waitFor(page::isFinishing);
        assertOrderList(0);
        String id = server.lastOrderId("13970000002");
        assertEquals("待付款", server.orderStatus(id));
        OrderDetailBean order = api().getOrderDetail(id).execute().body().getData();
        assertEquals("请尽快发货", order.getRemark());
        OrderDetailBean.OrderItem item = order.getOrder_items().get(0);
        assertEquals("车载手机支架", item.getProduct_name());
        assertEquals("4", item.getQuantity());
        // Buy now leaves the cart's one earlier row in place.
        assertEquals(1, api().getCartList().execute().body().getData().size());
    }

    @Test
    public void alipayAnsweringPaidOpensTheOrdersToShip() throws Exception {
        signIn("13970000003");
        addAddress("王五", "文一路3号");
        // Set before the page starts so the Alipay call returns this answer; the @After method
        // resets it.
        PayTask.setAnswerForTest("9000", "", "");
        OrderConfirmActivity.start(host(), buyNow("101", 1));
        OrderConfirmActivity page = follow(OrderConfirmActivity.class);
        waitFor(() -> page.goodsAdapter.dataList.size() == 1 && page.expressBean != null);
        pay(page, true);
        waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The paid answer alone does not finish the page. It shows the toast and waits for the
        // server to report the order paid.
        assertFalse(page.isFinishing());
        // The billing service tells the shop; the page moves on after its toast.
        server.markPaid(server.lastOrderId("13970000003"));
        // Advances the main looper's clock by 1.5 s so the page's delayed step after the toast
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(page.isFinishing());
        assertOrderList(1);
    }

    @Test
    public void weChatAnswerReachesThePageThroughItsEntryActivity() throws Exception {
        signIn("13970000004");
        addAddress("赵六", "文四路4号");
        OrderConfirmActivity.start(host(), buyNow("101", 1));
        OrderConfirmActivity page = follow(OrderConfirmActivity.class);
        waitFor(() -> page.goodsAdapter.dataList.size() == 1 && page.expressBean != null);
        // Passing false leaves the Alipay row untapped, so the WeChat path is taken. The page then
        // waits with awaitingPayResult set while the order stays unpaid.
        pay(page, false);
        waitFor(() -> page.awaitingPayResult);
        assertEquals("待付款", server.orderStatus(server.lastOrderId("13970000004")));

        // Error code 0 goes through WXPayEntryActivity, which must finish itself and pass the
        // answer on to this page.
        weChatAnswers(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(page.isFinishing());
        assertOrderList(1);
    }

    @Test
    public void cachedVipInfoWithoutMemberFlagStillGetsTheShippingFee() throws Exception {
        // The membership info response is served without its is_member field for this test only;
        // the finally block restores it.
        server.omitFields("/api/v1/membership/info", "is_member");
        try {
            signIn("13970000006");
            Util.mVipInfo = null;
            OrderConfirmActivity.start(host(), buyNow("101", 1));
            OrderConfirmActivity first = follow(OrderConfirmActivity.class);
            // The first page is opened before any address exists, to fill the static Util.mVipInfo
            // cache that the second page then has.
            waitFor(() -> Util.mVipInfo != null && first.goodsAdapter.dataList.size() == 1);
            addAddress("周八", "文六路6号");
            OrderConfirmActivity.start(host(), buyNow("101", 1));
            OrderConfirmActivity page = follow(OrderConfirmActivity.class);
            waitFor(() -> page.expressBean != null);
            // With cached info that lacks the member flag, the user is still charged the ordinary
            // ¥8.00 shipping.
            assertEquals("¥8.00", text(page.tvExpressFee));
        } finally {
            server.omitFields("/api/v1/membership/info");
            // The cache is static, so it is cleared here; otherwise later tests would start with
            // this partial info.
            Util.mVipInfo = null;
        }
    }

    @Test
    public void openingVipHereRepricesGoodsAndShipping() throws Exception {
        signIn("13970000007");
        addAddress("吴九", "文七路7号");
        OrderConfirmActivity.start(host(), buyNow("101", 1));
        OrderConfirmActivity page = follow(OrderConfirmActivity.class);
        // A non-member pays 19.9 for the goods plus 8.00 shipping, ¥27.9 in all.
        waitFor(() -> "¥27.9".equals(text(page.tvTotalAmount)));
        GoodsDetailTest.becomeMember("13970000007");
        // Posting OpenVipSuccessEvent, after the server has made the user a member, makes the open
        // page reprice without being reopened.
        EventBus.getDefault().post(new OpenVipSuccessEvent());
        // As a member the goods cost 15.9 and shipping 0.00, so the total is ¥15.9.
        waitFor(() -> "¥0.00".equals(text(page.tvExpressFee)) && "¥15.9".equals(text(page.tvTotalAmount)));
    }

    @Test
    public void buyingNeedsAnAddressAndGoods() throws Exception {
        signIn("13970000005");
        OrderConfirmActivity.start(host(), buyNow("101", 1));
        OrderConfirmActivity page = follow(OrderConfirmActivity.class);
        waitFor(() -> page.goodsAdapter.dataList.size() == 1);
        page.btnBuyNow.performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // Without an address the pay popup is never built, not merely hidden.
        assertNull(page.payTypePopup);
        assertEquals(View.VISIBLE, page.tvSelectAddress.getVisibility());

        // Buying goods taken off sale meanwhile: the preview fails, and buying does nothing rather than order the cart.
        addAddress("孙七", "文五路5号");
        addToCart("101", "1001", 1);
        ShopCartBean gone = new ShopCartBean();
        gone.setProduct_id("107");
        gone.setQuantity("1");
        gone.setMin_buy_num("1");
        gone.setSpec(new GoodsSpecBean());
        gone.getSpec().setId("1009");
        // Product 107 with spec 1009 is off sale on the server, so the preview fails and shows
        // that toast.
        OrderConfirmActivity.start(host(), gone);
        OrderConfirmActivity offSale = follow(OrderConfirmActivity.class);
        // The address is awaited too, so the refusal below comes from the failed preview and not
        // from a missing address.
        waitFor(() -> "旧款耳机已下架".equals(ShadowToast.getTextOfLatestToast()) && offSale.selectedAddress != null);
        offSale.btnBuyNow.performClick();
        assertNull(offSale.payTypePopup);
        // No order exists and the cart row added above remains, so the cart was not ordered in
        // place of the goods that are gone.
        assertNull(server.lastOrderId("13970000005"));
        assertEquals(1, api().getCartList().execute().body().getData().size());
    }
}
