/*
 * Shows one tab of a paged order list filtered by a status string, and lets the user pay for,
 * cancel, refund or confirm receipt of an order. loadData picks the status from the index
 * argument, sets up the SuperRecyclerView and asks for page 1; OrderListPresenter answers through
 * getOrderResult or requestFailureWithCode, which append rows and switch the empty view. Order
 * actions pass through a confirmation dialog to OrderActionPresenter, whose result callbacks post
 * EventBus events that every registered list fragment receives, each refreshing when its status is
 * affected. Payment runs from the pay-type popup to payOrder, then to a WeChat or Alipay helper,
 * and success posts OrderPaySuccessEvent.
 */
package com.valvora.accessory.order.fragment;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.ApplyRefundSuccessEvent;
import com.valvora.accessory.bean.BaseResultBean;
import com.valvora.accessory.bean.CancelOrderSuccessEvent;
import com.valvora.accessory.bean.ConfirmReceivedSuccessEvent;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.OrderBean;
import com.valvora.accessory.bean.OrderPaySuccessEvent;
import com.valvora.accessory.bean.PayInfoBean;
import com.valvora.accessory.bean.PayResultEvent;
import com.valvora.accessory.common.fragment.BaseFragment;
import com.valvora.accessory.order.adapter.OrderAdapter;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import app.presenter.OrderActionPresenter;
import app.presenter.OrderListPresenter;
import app.view.OrderActionView;
import app.view.OrderListView;
import app.pay.AliPayHelper;
import app.pay2.PayResultCode;
import app.pay2.PayType;
import app.client.core.pay.wechat.WeChatPayHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表 Fragment
 */
public class OrderListFragment extends BaseFragment implements SuperRecyclerView.LoadingListener, OrderListView, OrderActionView, AliPayHelper.AliPayListener {

    @BindView(R.id.srv_order)
    public SuperRecyclerView srvOrder;
    @BindView(R.id.tip_pic)
    public ImageView tipPic;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.ll_empty)
    public LinearLayout llEmpty;
    @BindView(R.id.fr_loading)
    public FrameLayout frLoading;
    /**
     * Next page to request, starting at 1; it grows only when a page brings rows, so an empty page
     * is asked for again on the next load-more.
     */
    public int pageIndex = 1;
    /**
     * Sent as the status parameter of every list request and compared by the event handlers;
     * loadData overwrites it, and the default stays when the index is outside 0 to 4.
     */
    public String status = "待付款";
    public OrderAdapter adapter;
    public OrderListPresenter listPresenter;

    public PopupWindow popupWindow;
    public View popupView;
    /**
     * Kept across popup shows; it picks the pay_client_type sent to the server and whether
     * orderPayResult tries WeChat first.
     */
    public PayType payType = PayType.WECHAT;
    /**
     * True from starting a WeChat payment until its first PayResultEvent, so results of payments
     * started elsewhere are ignored.
     */
    public boolean wechatPaying = false;
    /**
     * Created lazily and shared by payment and the three order actions, all of which report back
     * to this fragment.
     */
    public OrderActionPresenter orderActionPresenter;
    public RelativeLayout payTypeLayout;
    public Unbinder unbinder;

    public static OrderListFragment newInstance() {
        return new OrderListFragment();
    }

    @Override
    public void initView(View view) {
        // The returned unbinder is kept for clearing the bindings later.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    /**
     * The loading listener must be set before the first load. The adapter starts with null data,
     * and rows appear only once getOrderResult fills adapter.dataList.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        srvOrder.setLayoutManager(layoutManager);
        srvOrder.setRefreshEnabled(true);//允许刷新
        srvOrder.setLoadMoreEnabled(true);//允许加载更多
        srvOrder.setLoadingListener(this);//设置刷新监听器
        srvOrder.setRefreshProgressStyle(28);
        srvOrder.setLoadingMoreProgressStyle(23);
        adapter = new OrderAdapter(this, null);
        srvOrder.setAdapter(adapter);

        // The first load shows the full-screen loading overlay, unlike pull refresh and load-more.
        loadOrders(true);
    }

    private void payOrder(OrderBean order) {
        frLoading.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("order_id", order.getOrder_id());
        // Anything other than ALIPAY, including the default WECHAT, is sent as the WeChat client
        // type.
        params.put("pay_client_type", payType == PayType.ALIPAY ? "alipay_app" : "wx_app");

        if (orderActionPresenter == null) {
            orderActionPresenter = new OrderActionPresenter(this);
        }
        orderActionPresenter.payOrder(params);
    }

    public void showPayTypePopup(OrderBean order) {
        // Returning early keeps a second tap from showing the popup again while it is open.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }

        // The popup view is inflated once and reused; its selection listeners capture the two
        // check-mark views and write payType, so the choice carries over to the next show.
        if (popupView == null) {
            popupView = View.inflate(getActivity(), R.layout.pop_select_pay_type, null);
            payTypeLayout = popupView.findViewById(R.id.rl_type);
            ImageView wechatSelectedIv = popupView.findViewById(R.id.iv_wechat_selected);
            ImageView alipaySelectedIv = popupView.findViewById(R.id.iv_alipay_selected);
            // The check marks start from the current payType; afterwards only the row listeners
            // change them.
            if (payType == PayType.ALIPAY) {
                wechatSelectedIv.setImageResource(R.mipmap.ico_nochoose);
                alipaySelectedIv.setImageResource(R.mipmap.ico_choose);
            } else {
                wechatSelectedIv.setImageResource(R.mipmap.ico_choose);
                alipaySelectedIv.setImageResource(R.mipmap.ico_nochoose);
            }
            // Tapping the dimmed background outside the panel closes the popup.
            popupView.setOnClickListener(v1 -> popupWindow.dismiss());
            popupView.findViewById(R.id.iv_close).setOnClickListener(v1 -> popupWindow.dismiss());
            popupView.findViewById(R.id.ll_wechat).setOnClickListener(v1 -> {
                payType = PayType.WECHAT;
                wechatSelectedIv.setImageResource(R.mipmap.ico_choose);
                alipaySelectedIv.setImageResource(R.mipmap.ico_nochoose);
            });
            popupView.findViewById(R.id.ll_alipay).setOnClickListener(v1 -> {
                payType = PayType.ALIPAY;
                wechatSelectedIv.setImageResource(R.mipmap.ico_nochoose);
                alipaySelectedIv.setImageResource(R.mipmap.ico_choose);
            });
        }

        // Refreshed on every show because the reused view may last have shown another order.
        TextView amountTv = popupView.findViewById(R.id.tv_amount);
        amountTv.setText(Util.getValue(Util.getDecimalFormat(order.getTotal_amount())));

        View payBtn = popupView.findViewById(R.id.btn_pay);
        // Replaced on every show so the lambda captures this order rather than one from an earlier
        // show.
        payBtn.setOnClickListener(v -> {
            popupWindow.dismiss();
            payOrder(order);
        });

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
        popupView.startAnimation(animation);
        Animation anim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in);
        payTypeLayout.startAnimation(anim2);

        // The window is made once with a translucent black backdrop; as it is not focusable, key
        // events such as back are not consumed by it, and hidePopupIfShowing can close it from
        // outside.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getActivity());
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0x66000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
        }
        popupWindow.setContentView(popupView);
        // srvOrder only supplies the window token; the full-size popup sits at the bottom of the
        // screen.
        popupWindow.showAtLocation(srvOrder, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    @Override
    public void loadData() {
        // getArguments() must not be null here; a missing index falls back to 0.
        int index = getArguments().getInt("index", 0);
        switch (index) {
            case 0:
                status = "待付款";
                break;
            case 1:
                status = "待发货";
                break;
            case 2:
                status = "待收货";
                break;
            case 3:
                status = "退款中";
                break;
            case 4:
                status = "已完成";
                break;
            default:
                break;
        }
        initRecyclerView();
        // loadData must not run twice for one view, since EventBus rejects registering the same
        // subscriber again.
        EventBus.getDefault().register(this);
    }

    /**
     * A tab that was shown registered in loadData; its events stop when its view goes with the
     * screen.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guard covers a view destroyed before loadData ran.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes getOrderResult clear the old rows; the pull spinner shows in
        // place of the overlay.
        pageIndex = 1;
        loadOrders(false);
    }

    @Override
    public void onLoadMore() {
        // pageIndex is left as is, since getOrderResult already advanced it after the last page
        // with rows.
        loadOrders(false);
    }

    private void loadOrders(boolean showLoading) {
        if (showLoading) {
            frLoading.setVisibility(View.VISIBLE);
        }
        if (listPresenter == null) {
            listPresenter = new OrderListPresenter(this);
        }
        Map<String, String> params = new HashMap<>();
        params.put("status", status);
        // The page is sent as a decimal string, e.g. "2" for the second page.
        params.put("page", "" + pageIndex);

        listPresenter.loadOrderList(params);
    }

    private void updateEmptyView() {
        // A null list and an empty one both hide the list and show the empty-state view.
        if (adapter.dataList == null || adapter.dataList.size() == 0) {
            srvOrder.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            tvTip.setText(R.string.common_no_data);
            tipPic.setImageResource(R.mipmap.common_no_data);
        } else {
            srvOrder.setVisibility(View.VISIBLE);
            llEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void getOrderResult(ObjModeBean<BaseResultBean<OrderBean>> result) {
        // Both spinners are stopped whichever request this answers, since either a refresh or a
        // load-more may be running.
        frLoading.setVisibility(View.GONE);
        srvOrder.completeRefresh();
        srvOrder.completeLoadMore();
        // A null result keeps the rows already shown and only updates the empty view.
        if (result == null || result.getData() == null) {
            updateEmptyView();
            return;
        }

        try {
            List<OrderBean> list = result.getData().getList();
            // For example, a refresh returning 10 orders clears the list, adds 10 and sets
            // pageIndex to 2; a load-more returning 10 more makes 20 rows and pageIndex 3.
            if (pageIndex == 1) {
                adapter.dataList.clear();
            }
            if (list != null && list.size() > 0) {
                adapter.dataList.addAll(list);
                pageIndex = pageIndex + 1;
            }
            // 已加载全部数据时显示到底提示
            if (adapter.dataList != null && adapter.dataList.size() > 3
                    && adapter.dataList.size() == Util.getInt(result.getData().getTotal())) {
                // Set only when more than three rows are shown and their count equals the total
                // read through Util.getInt; e.g. 12 rows of total 12 sets it, while 3 of 3 does
                // not.
                srvOrder.setNoMore(true);
            }
            adapter.notifyDataSetChanged();
            updateEmptyView();
        } catch (Exception e) {
            // Any failure while reading the page or updating the adapter is printed, and the view
            // still switches to match the current rows.
            e.printStackTrace();
            updateEmptyView();
        }
        // This runs on every path except the early return, so the empty view always matches
        // adapter.dataList.
        updateEmptyView();
    }

    @Override
    public void orderPayResult(ObjModeBean<PayInfoBean.WechatPayBean> result) {
        frLoading.setVisibility(View.GONE);
        if (result != null && result.getData() != null) {
            PayInfoBean.WechatPayBean payBean = result.getData();
            // WeChat is used only when it was chosen and the server sent an appid; otherwise a
            // non-empty pay_param sends the payment to Alipay, even when WeChat was chosen.
            if (payType == PayType.WECHAT && !TextUtils.isEmpty(payBean.getAppid())) {
                WeChatPayHelper weChatPayHelper = new WeChatPayHelper(getActivity(), Util.getValue(payBean.getAppid()));
                weChatPayHelper.pay(payBean);
                // Set after the WeChat call so onWechatPayResult handles the result that follows.
                wechatPaying = true;
            } else if(!TextUtils.isEmpty(payBean.getPay_param())){
                // This fragment is the listener, so the Alipay outcome comes back through
                // onAliPayResult.
                AliPayHelper alipay = new AliPayHelper(getActivity(), this);
                alipay.pay(payBean.getPay_param());
            }
        }
    }

    @Override
    public void applyRefundResult(ObjModeBean<String> result) {
        frLoading.setVisibility(View.GONE);
        // The result body is not read; reaching this callback counts as success, and the event
        // makes every registered tab that lists affected statuses reload.
        Util.showToast(getActivity(), R.string.apply_refund_success);
        ApplyRefundSuccessEvent event = new ApplyRefundSuccessEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public void cancelOrderResult(ObjModeBean<String> result) {
        frLoading.setVisibility(View.GONE);
        // As with refunds, the posted event also reaches this fragment, which reloads when its
        // status is one the cancel handler lists.
        Util.showToast(getActivity(), R.string.cancel_order_success);
        CancelOrderSuccessEvent event = new CancelOrderSuccessEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public void confirmReceivedResult(ObjModeBean<String> result) {
        frLoading.setVisibility(View.GONE);
        // The posted event makes tabs with either status listed in onConfirmReceived reload.
        Util.showToast(getActivity(), R.string.confirm_received_success);
        ConfirmReceivedSuccessEvent event = new ConfirmReceivedSuccessEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        // Mirrors the cleanup in getOrderResult so a failed refresh or load-more does not leave a
        // spinner running; rows already shown stay.
        frLoading.setVisibility(View.GONE);
        srvOrder.completeRefresh();
        srvOrder.completeLoadMore();
        Util.showToast(getActivity(), msg);
        updateEmptyView();
    }

    @OnClick(R.id.ll_empty)
    public void onViewClicked() {
        // Tapping the empty-state view retries from page 1 with the loading overlay.
        pageIndex = 1;
        loadOrders(true);
    }

    public void confirmApplyRefund(OrderBean order) {
        // Only the OK button has a handler; the overlay is shown before the refund request, and
        // the order's new status is sent along with its id.
        DialogUtil.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.confirm_apply_refund), getString(R.string.cancel), getString(R.string.ok), null,
                v -> {
                    frLoading.setVisibility(View.VISIBLE);
                    Map<String, String> params = new HashMap<>();
                    params.put("order_id", order.getOrder_id());
                    params.put("status", "退款中");
                    if (orderActionPresenter == null) {
                        orderActionPresenter = new OrderActionPresenter(this);
                    }
                    orderActionPresenter.applyRefund(params);
                });
    }

    public void confirmCancelOrder(OrderBean order) {
        // Same flow as the refund dialog, sending the cancelled status and reporting through
        // cancelOrderResult.
        DialogUtil.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.confirm_cancel_order), getString(R.string.cancel), getString(R.string.ok), null,
                v -> {
                    frLoading.setVisibility(View.VISIBLE);
                    Map<String, String> params = new HashMap<>();
                    params.put("order_id", order.getOrder_id());
                    params.put("status", "已取消");
                    if (orderActionPresenter == null) {
                        orderActionPresenter = new OrderActionPresenter(this);
                    }
                    orderActionPresenter.cancelOrder(params);
                });
    }

    public void confirmReceiveGoods(OrderBean order) {
        // Same flow again, sending the completed status and reporting through
        // confirmReceivedResult.
        DialogUtil.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.confirm_received_goods), getString(R.string.cancel), getString(R.string.ok), null,
                v -> {
                    frLoading.setVisibility(View.VISIBLE);
                    Map<String, String> params = new HashMap<>();
                    params.put("order_id", order.getOrder_id());
                    params.put("status", "已完成");
                    if (orderActionPresenter == null) {
                        orderActionPresenter = new OrderActionPresenter(this);
                    }
                    orderActionPresenter.confirmReceived(params);
                });
    }

    @Subscribe
    public void onOrderPay(OrderPaySuccessEvent event) {
        // Only tabs showing one of these two statuses reload, from page 1 without the overlay;
        // others ignore the event.
        if (status.equals("待付款") || status.equals("待发货")) {
            onRefresh();
        }
    }

    @Subscribe
    public void onApplyRefund(ApplyRefundSuccessEvent event) {
        // Each action event refreshes just the two tabs named in its check.
        if (status.equals("待发货") || status.equals("退款中")) {
            onRefresh();
        }
    }

    @Subscribe
    public void onCancelOrder(CancelOrderSuccessEvent event) {
        if (status.equals("待付款") || status.equals("已完成")) {
            onRefresh();
        }
    }

    @Subscribe
    public void onConfirmReceived(ConfirmReceivedSuccessEvent event) {
        if (status.equals("待收货") || status.equals("已完成")) {
            onRefresh();
        }
    }

    @Subscribe
    public void onWechatPayResult(PayResultEvent resultEvent) {
        // Events that arrive while no WeChat payment from this fragment is pending are dropped.
        if (wechatPaying) {
            // 只处理本页面发起的微信支付结果
            handlePayResult(resultEvent.getStatus());
            // Cleared after the first result, so a later event is handled only after a new WeChat
            // payment starts.
            wechatPaying = false;
        }
    }

    @Override
    public void onAliPayResult(PayResultCode resultCode) {
        // Alipay results reach this fragment through the helper's listener rather than EventBus,
        // so no pending flag is needed.
        handlePayResult(resultCode);
    }

    private void handlePayResult(PayResultCode resultCode) {
        // Only success is acted on; any other result code shows nothing and changes no state.
        if (resultCode == PayResultCode.PAY_RESULT_CODE_SUCCESS) {
            Util.showToast(getActivity(), R.string.pay_success);
            OrderPaySuccessEvent orderPaySuccessEvent = new OrderPaySuccessEvent();
            // This fragment is registered too, so its own onOrderPay runs and reloads it when its
            // status matches.
            EventBus.getDefault().post(orderPaySuccessEvent);
        }
    }

    /**
     * The return value tells the caller whether a popup was actually closed.
     */
    public boolean hidePopupIfShowing() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return true;
        }
        return false;
    }
}
