/*
 * Shows one order, fetched by the id passed in the starting intent, and offers the actions its
 * status allows: cancel, pay, apply for a refund, track the shipment, confirm receipt or copy the
 * order number. onCreate binds the views and calls loadOrderDetail; the presenter answers through
 * getOrderDetailResult, which stores orderDetail and fills the screen in showOrderDetail. Each
 * action runs a confirmation dialog and then calls OrderActionPresenter. Every success callback
 * shows a toast, posts an EventBus event and reloads the order, so the visible buttons follow the
 * new status. Paying opens a popup that chooses WeChat or Alipay, asks the server for pay
 * parameters and hands them to the matching helper. Both payment channels end in handlePayResult.
 */
package com.valvora.accessory.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.ApplyRefundSuccessEvent;
import com.valvora.accessory.bean.CancelOrderSuccessEvent;
import com.valvora.accessory.bean.ConfirmReceivedSuccessEvent;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.OrderDetailBean;
import com.valvora.accessory.bean.OrderPaySuccessEvent;
import com.valvora.accessory.bean.PayInfoBean;
import com.valvora.accessory.bean.PayResultEvent;
import com.valvora.accessory.common.activity.BaseActivity;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.FrescoUtil;
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.Util;
import com.facebook.drawee.view.SimpleDraweeView;

import app.presenter.OrderActionPresenter;
import app.presenter.OrderDetailPresenter;
import app.view.OrderActionView;
import app.view.OrderDetailView;
import app.pay.AliPayHelper;
import app.pay2.PayResultCode;
import app.pay2.PayType;
import app.client.core.pay.wechat.WeChatPayHelper;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements OrderDetailView, OrderActionView, AliPayHelper.AliPayListener {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.sv_content)
    public ScrollView svContent;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.tv_mobile)
    public TextView tvMobile;
    @BindView(R.id.ll_item)
    public LinearLayout llItem;
    @BindView(R.id.tv_copy)
    public TextView tvCopy;
    @BindView(R.id.tv_goods_count)
    public TextView tvGoodsCount;
    @BindView(R.id.tv_goods_amount)
    public TextView tvGoodsAmount;
    @BindView(R.id.tv_shipping_fee)
    public TextView tvShippingFee;
    @BindView(R.id.tv_total_amount)
    public TextView tvTotalAmount;
    @BindView(R.id.tv_remark)
    public TextView tvRemark;
    @BindView(R.id.tv_order_no)
    public TextView tvOrderNo;
    @BindView(R.id.tv_create_time)
    public TextView tvCreateTime;
    @BindView(R.id.tv_pay_time)
    public TextView tvPayTime;
    @BindView(R.id.ll_pay_time)
    public LinearLayout llPayTime;
    @BindView(R.id.tv_express_no)
    public TextView tvExpressNo;
    @BindView(R.id.ll_express_no)
    public LinearLayout llExpressNo;
    @BindView(R.id.tv_finis_time)
    public TextView tvFinisTime;
    @BindView(R.id.ll_finis_time)
    public LinearLayout llFinisTime;
    @BindView(R.id.vw_line)
    public View vwLine;
    @BindView(R.id.btn_cancel_order)
    public Button btnCancelOrder;
    @BindView(R.id.btn_continue_pay)
    public Button btnContinuePay;
    @BindView(R.id.btn_apply_refund)
    public Button btnApplyRefund;
    @BindView(R.id.btn_view_express)
    public Button btnViewExpress;
    @BindView(R.id.btn_confirm_received)
    public Button btnConfirmReceived;
    @BindView(R.id.ll_button)
    public LinearLayout llButton;
    @BindView(R.id.tv_coupon)
    public TextView tvCoupon;
    @BindView(R.id.ll_coupon)
    public LinearLayout llCoupon;
    /**
     * Read from the "order_id" extra. When it is null or empty, loadOrderDetail sends no request
     * and the screen is never filled.
     */
    public String orderId;
    /**
     * Stays null until the first successful load. Every action in onViewClicked except back checks
     * it first, so taps before the response does nothing.
     */
    public OrderDetailBean orderDetail;
    /**
     * Both presenters are created only on first use and are released in onDestroy.
     */
    public OrderDetailPresenter detailPresenter;
    public OrderActionPresenter orderPresenter;
    /**
     * The popup window and its content view are built once and reused each time the pay popup
     * opens.
     */
    public PopupWindow payPopupWindow;
    public View payPopupView;
    /**
     * Defaults to WeChat and keeps the user's last pick across popup openings. requestPay and
     * orderPayResult both read it.
     */
    public PayType payType = PayType.WECHAT;
    public RelativeLayout payTypeLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        StatusBarUtil.setStatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
        // Binding must come after setContentView so the lookups find the inflated views, and
        // before initUI, which uses the bound fields.
        ButterKnife.bind(this);
        initUI();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each presenter is detached from this view and dropped. A load triggered later would then
        // build a new presenter.
        if (detailPresenter != null) {
            detailPresenter.detachView();
            detailPresenter = null;
        }
        if (orderPresenter != null) {
            orderPresenter.detachView();
            orderPresenter = null;
        }
    }

    /**
     * These ids match the views the binder wires to this method. tv_copy and tv_order_no share one
     * case below.
     */
    @OnClick({R.id.iv_back, R.id.btn_cancel_order, R.id.btn_continue_pay, R.id.btn_apply_refund, R.id.tv_order_no, R.id.btn_view_express, R.id.btn_confirm_received, R.id.tv_copy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_cancel_order:
                if (orderDetail != null) {
                    cancelOrder();
                }
                break;
            case R.id.btn_continue_pay:
                if (orderDetail != null) {
                    showPayPopup();
                }
                break;
            case R.id.btn_apply_refund:
                if (orderDetail != null) {
                    showApplyRefundDialog();
                }
                break;
            case R.id.btn_view_express:
                if (orderDetail != null) {
                    // Tracking opens with the first shipment when the list has at least one entry.
                    // Otherwise it falls back to the order id.
                    if (orderDetail.getShipments() != null && orderDetail.getShipments().size() > 0) {
                        ExpressActivity.start(getActivity(), orderDetail.getShipments().get(0));
                    } else {
                        ExpressActivity.start(getActivity(), orderDetail.getId());
                    }
                }
                break;
            case R.id.btn_confirm_received:
                if (orderDetail != null) {
                    confirmReceived();
                }
                break;
            case R.id.tv_copy:
            case R.id.tv_order_no:
                if (orderDetail != null) {
                    Util.copyText(getActivity(), orderDetail.getOrder_no());
                }
                break;
            default:
                break;
        }
    }

    private void initUI() {
        tvTitle.setText(R.string.order_detail);
        // setFlags replaces every paint flag with underline alone, which also turns off
        // anti-aliasing. That is why the next line turns it back on.
        tvCopy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvCopy.getPaint().setAntiAlias(true);
        orderId = getIntent().getStringExtra("order_id");
        loadOrderDetail();
    }

    private void showApplyRefundDialog() {
        // The null argument leaves the cancel button without an action. The lambda runs only when
        // the user confirms, by which time onViewClicked has already checked that orderDetail is
        // set.
        DialogUtil.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.confirm_apply_refund),
                getString(R.string.cancel), getString(R.string.ok), null, v -> {
                    //申请退款
                    DialogUtil.getInstance().showDialog(getActivity());
                    // The request carries the order id plus the status string the server should
                    // move the order to. The cancel and confirm-receipt flows build the same two
                    // keys with different status values.
                    Map<String, String> map = new HashMap<>();
                    map.put("order_id", orderDetail.getId());
                    map.put("status", "退款中");
                    if (orderPresenter == null) {
                        orderPresenter = new OrderActionPresenter(this);
                    }
                    orderPresenter.applyRefund(map);
                });
    }

    private void loadOrderDetail() {
        // The loading dialog opened here is closed by either getOrderDetailResult or
        // requestFailureWithCode.
        if (!TextUtils.isEmpty(orderId)) {
            DialogUtil.getInstance().showDialog(getActivity());
            if (detailPresenter == null) {
                detailPresenter = new OrderDetailPresenter(this);
            }
            detailPresenter.loadOrderDetail(orderId);
        }
    }

    /**
     * Puts the id under the same "order_id" key that initUI reads back.
     */
    public static void start(final Context context, final String orderId) {
        Intent starter = new Intent(context, OrderDetailActivity.class);
        starter.putExtra("order_id", orderId);
        Util.startActivity(context, starter);
    }

    private void showOrderDetail() {
        if (orderDetail != null) {
            svContent.setVisibility(View.VISIBLE);
            tvAddress.setText(Util.getValue(orderDetail.getAddress()));
            tvMobile.setText(Util.getValue(orderDetail.getReceiver_name()) + " " + Util.getValue(orderDetail.getReceiver_phone()));
            // Clearing the rows first keeps a reload from appending a second copy of every item.
            llItem.removeAllViews();
            // count sums the item quantities. For example, two rows with quantities 2 and 3 give 5
            // in the goods-count line. radius is 8dp converted to pixels for the image corners.
            int count = 0;
            int radius = DisplayUtil.getInstance().dip2px(getActivity(), 8);
            if (orderDetail.getOrder_items() != null && orderDetail.getOrder_items().size() > 0) {
                for (OrderDetailBean.OrderItem item : orderDetail.getOrder_items()) {
                    count += Util.getInt(item.getQuantity());
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    View view = View.inflate(getActivity(), R.layout.item_order_goods, null);
                    SimpleDraweeView sdvGoods = view.findViewById(R.id.sdv_goods);
                    // The image uses the spec's picture when a spec exists and its image is
                    // non-empty. Otherwise it uses the item's cover image, with ico_default as the
                    // placeholder.
                    FrescoUtil.displayTopCircleImage(getActivity(), sdvGoods,
                            item.getSpec() == null || TextUtils.isEmpty(item.getSpec().getImage()) ? item.getCover_image()
                                    : item.getSpec().getImage(), R.mipmap.ico_default, radius);
                    TextView tvName = view.findViewById(R.id.tv_name);
                    tvName.setText(Util.getValue(item.getProduct_name()));
                    TextView tvModel = view.findViewById(R.id.tv_model);
                    // When an item has no spec, or its spec name contains the marker text in
                    // quotes, the model line is left blank instead of showing that name.
                    if (item.getSpec() == null || Util.getValue(item.getSpec().getName()).contains("默认")) {
                        tvModel.setText("");
                    } else {
                        tvModel.setText(item.getSpec().getName());
                    }
                    TextView tvAmount = view.findViewById(R.id.tv_amount);
                    tvAmount.setText(getString(R.string.rmb_price, Util.getValue(item.getPrice())));
                    TextView tvCount = view.findViewById(R.id.tv_count);
                    tvCount.setText("×" + Util.getValue(item.getQuantity()));
                    llItem.addView(view, params);
                }
            }
            tvGoodsCount.setText(getString(R.string.goods_count_tips, count + ""));
            tvGoodsAmount.setText(getString(R.string.rmb_price, Util.getValue(orderDetail.getGoods_amount())));
            tvShippingFee.setText(getString(R.string.shipping_fee, Util.getValue(orderDetail.getShipping_fee())));
            // The coupon row appears only when the parsed discount is above zero. It is hidden
            // otherwise, so a reload also hides a row shown earlier.
            if (Util.getFloat(orderDetail.getCoupon_discount_amount()) > 0) {
                llCoupon.setVisibility(View.VISIBLE);
                tvCoupon.setText("-" + getString(R.string.rmb_price, Util.getDecimalFormat(orderDetail.getCoupon_discount_amount())));
            } else {
                llCoupon.setVisibility(View.GONE);
            }
            tvTotalAmount.setText(getString(R.string.rmb_price, Util.getValue(orderDetail.getTotal_amount())));
            // An empty remark shows the fixed fallback text instead of a blank line.
            tvRemark.setText(TextUtils.isEmpty(orderDetail.getRemark()) ? "无" : Util.getValue(orderDetail.getRemark()));
            tvOrderNo.setText(Util.getValue(orderDetail.getOrder_no()));
            tvCreateTime.setText(Util.getValue(orderDetail.getCreated_at()));
            // The pay time, tracking number and finish time rows are only ever made visible here
            // and never hidden again. A row shown once stays visible across reloads.
            if (!TextUtils.isEmpty(orderDetail.getPay_time())) {
                llPayTime.setVisibility(View.VISIBLE);
                tvPayTime.setText(Util.getValue(orderDetail.getPay_time()));
            }
            // Only the first shipment's tracking number is shown, and only when it is non-empty.
            if (orderDetail.getShipments() != null && orderDetail.getShipments().size() > 0 && !TextUtils.isEmpty(orderDetail.getShipments().get(0).getTracking_no())) {
                llExpressNo.setVisibility(View.VISIBLE);
                tvExpressNo.setText(Util.getValue(orderDetail.getShipments().get(0).getTracking_no()));
            }
            if (!TextUtils.isEmpty(orderDetail.getFinish_time())) {
                llFinisTime.setVisibility(View.VISIBLE);
                tvFinisTime.setText(Util.getValue(orderDetail.getFinish_time()));
            }
            // The button bar and every button are hidden before the switch. After a status change
            // and reload, only the buttons for the new status reappear.
            llButton.setVisibility(View.GONE);
            btnCancelOrder.setVisibility(View.GONE);
            btnContinuePay.setVisibility(View.GONE);
            btnApplyRefund.setVisibility(View.GONE);
            btnViewExpress.setVisibility(View.GONE);
            btnConfirmReceived.setVisibility(View.GONE);
            // Exactly three status strings show buttons: cancel plus continue-pay, refund alone,
            // or tracking plus confirm-receipt. Any other status leaves the whole bar hidden.
            switch (Util.getValue(orderDetail.getStatus())) {
                case "待付款":
                    llButton.setVisibility(View.VISIBLE);
                    btnCancelOrder.setVisibility(View.VISIBLE);
                    btnContinuePay.setVisibility(View.VISIBLE);
                    break;
                case "待发货":
                    llButton.setVisibility(View.VISIBLE);
                    btnApplyRefund.setVisibility(View.VISIBLE);
                    break;
                case "待收货":
                    llButton.setVisibility(View.VISIBLE);
                    btnViewExpress.setVisibility(View.VISIBLE);
                    btnConfirmReceived.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    private void showPayPopup() {
        // Returns early while the popup is already showing, so a repeated tap does not stack a
        // second popup.
        if ((payPopupWindow != null && payPopupWindow.isShowing())) {
            return;
        }
        // The view and its selection listeners are set up only on the first opening. The check
        // icons start from the current payType, and each row tap updates payType and both icons
        // together.
        if (payPopupView == null) {
            payPopupView = View.inflate(getActivity(), R.layout.pop_select_pay_type, null);
            payTypeLayout = payPopupView.findViewById(R.id.rl_type);
            ImageView ivWechatSelected = payPopupView.findViewById(R.id.iv_wechat_selected);
            ImageView ivAlipaySelected = payPopupView.findViewById(R.id.iv_alipay_selected);
            if (payType == PayType.ALIPAY) {
                ivWechatSelected.setImageResource(R.mipmap.ico_nochoose);
                ivAlipaySelected.setImageResource(R.mipmap.ico_choose);
            } else {
                ivWechatSelected.setImageResource(R.mipmap.ico_choose);
                ivAlipaySelected.setImageResource(R.mipmap.ico_nochoose);
            }
            // Tapping the dimmed backdrop or the close icon dismisses the popup. payPopupWindow is
            // created further down this method, so it is already set by the time these listeners
            // can fire.
            payPopupView.setOnClickListener(v -> payPopupWindow.dismiss());
            payPopupView.findViewById(R.id.iv_close).setOnClickListener(v -> payPopupWindow.dismiss());
            payPopupView.findViewById(R.id.ll_wechat).setOnClickListener(v -> {
                payType = PayType.WECHAT;
                ivWechatSelected.setImageResource(R.mipmap.ico_choose);
                ivAlipaySelected.setImageResource(R.mipmap.ico_nochoose);
            });
            payPopupView.findViewById(R.id.ll_alipay).setOnClickListener(v -> {
                payType = PayType.ALIPAY;
                ivWechatSelected.setImageResource(R.mipmap.ico_nochoose);
                ivAlipaySelected.setImageResource(R.mipmap.ico_choose);
            });
        }
        // The amount and the pay action are reset on every opening because a reload may have
        // changed the order's total.
        TextView tvAmount = payPopupView.findViewById(R.id.tv_amount);
        tvAmount.setText(Util.getValue(Util.getDecimalFormat(orderDetail.getTotal_amount())));
        // The popup is dismissed before the request starts, so the loading dialog is not hidden
        // behind it.
        payPopupView.findViewById(R.id.btn_pay).setOnClickListener(v -> {
            payPopupWindow.dismiss();
            requestPay();
        });
        payPopupView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in));
        payTypeLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_bottom_in));
        if (payPopupWindow == null) {
            payPopupWindow = new PopupWindow(getActivity());
            payPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            payPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0x66000000);
            payPopupWindow.setBackgroundDrawable(dw);
            // Because the popup does not take focus, the back key still reaches this activity,
            // where onBackPressed closes the popup.
            payPopupWindow.setFocusable(false);
            payPopupWindow.setOutsideTouchable(true);
        }
        payPopupWindow.setContentView(payPopupView);
        // tvTitle serves only as the anchor for the window token. The popup fills the screen and
        // is pinned to the bottom.
        payPopupWindow.showAtLocation(tvTitle, Gravity.BOTTOM, 0, 0);
        payPopupWindow.update();

    }

    private void requestPay() {
        DialogUtil.getInstance().showDialog(getActivity());
        Map<String, String> map = new HashMap<>();
        map.put("order_id", orderDetail.getId());
        // payType selects which client-type value the server receives.
        map.put("pay_client_type", payType == PayType.ALIPAY ? "alipay_app" : "wx_app");
        if (orderPresenter == null) {
            orderPresenter = new OrderActionPresenter(this);
        }
        orderPresenter.payOrder(map);
    }

    @Override
    public void orderPayResult(ObjModeBean<PayInfoBean.WechatPayBean> result) {
        DialogUtil.getInstance().dismissDialog();
        if (result != null && result.getData() != null) {
            PayInfoBean.WechatPayBean bean = result.getData();
            // The WeChat helper is used only when WeChat is selected and an appid came back.
            // Otherwise Alipay runs if pay_param is non-empty, even when WeChat was selected. With
            // neither present, the loading dialog closes and nothing else happens.
            if (payType == PayType.WECHAT && !TextUtils.isEmpty(bean.getAppid())) {
                new WeChatPayHelper(getActivity(), Util.getValue(bean.getAppid())).pay(bean);
            } else if (!TextUtils.isEmpty(bean.getPay_param())) {
                AliPayHelper aliPayHelper = new AliPayHelper(getActivity(), this);
                aliPayHelper.pay(bean.getPay_param());
            }
        }
    }

    private void handlePayResult(PayResultCode code) {
        // Only the success code acts: it shows a toast, posts the paid event and reloads the
        // order. Any other code is ignored without feedback.
        if (code == PayResultCode.PAY_RESULT_CODE_SUCCESS) {
            Util.showToast(getActivity(), R.string.pay_success);
            OrderPaySuccessEvent event = new OrderPaySuccessEvent();
            EventBus.getDefault().post(event);
            loadOrderDetail();
        }
    }


    /**
     * EventBus subscriber for the WeChat outcome. The Alipay outcome arrives through
     * onAliPayResult, and both reach the same handler.
     */
    @Subscribe()
    public void onWechatPayResult(PayResultEvent event) {
        PayResultCode code = event.getStatus();
        handlePayResult(code);
    }

    @Override
    public void onAliPayResult(PayResultCode code) {
        handlePayResult(code);
    }

    @Override
    public void onBackPressed() {
        // An open pay popup absorbs the first back press. Only the next press leaves the screen.
        if (payPopupWindow != null && payPopupWindow.isShowing()) {
            payPopupWindow.dismiss();
            return;
        }
        super.onBackPressed();
    }

    public void cancelOrder() {
        DialogUtil.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.confirm_cancel_order),
                getString(R.string.cancel), getString(R.string.ok), null, v -> {
                    //取消订单
                    DialogUtil.getInstance().showDialog(getActivity());
                    Map<String, String> map = new HashMap<>();
                    map.put("order_id", orderDetail.getId());
                    // The status value sent with a cancel request.
                    map.put("status", "已取消");
                    if (orderPresenter == null) {
                        orderPresenter = new OrderActionPresenter(this);
                    }
                    orderPresenter.cancelOrder(map);
                });
    }

    @Override
    public void cancelOrderResult(ObjModeBean<String> result) {
        // The result is not inspected. Reaching this callback alone is treated as success, and the
        // reload then refreshes the buttons.
        DialogUtil.getInstance().dismissDialog();
        Util.showToast(getActivity(), R.string.cancel_order_success);
        CancelOrderSuccessEvent event = new CancelOrderSuccessEvent();
        EventBus.getDefault().post(event);
        loadOrderDetail();
    }

    public void confirmReceived() {
        DialogUtil.getInstance().showNormalDialog(getActivity(), getString(R.string.warning_tip), getString(R.string.confirm_received_goods),
                getString(R.string.cancel), getString(R.string.ok), null, v -> {
                    //确认收货
                    DialogUtil.getInstance().showDialog(getActivity());
                    Map<String, String> map = new HashMap<>();
                    map.put("order_id", orderDetail.getId());
                    // The status value sent when confirming receipt.
                    map.put("status", "已完成");
                    if (orderPresenter == null) {
                        orderPresenter = new OrderActionPresenter(this);
                    }
                    orderPresenter.confirmReceived(map);
                });
    }

    @Override
    public void confirmReceivedResult(ObjModeBean<String> result) {
        // Like the other action callbacks, this does not inspect the result. It toasts, posts its
        // event and reloads the order.
        DialogUtil.getInstance().dismissDialog();
        Util.showToast(getActivity(), R.string.confirm_received_success);
        ConfirmReceivedSuccessEvent event = new ConfirmReceivedSuccessEvent();
        EventBus.getDefault().post(event);
        loadOrderDetail();
    }

    @Override
    public void applyRefundResult(ObjModeBean<String> result) {
        // Reloading after the refund request moves the buttons to whatever the server now reports
        // as the status.
        DialogUtil.getInstance().dismissDialog();
        Util.showToast(getActivity(), R.string.apply_refund_success);
        ApplyRefundSuccessEvent event = new ApplyRefundSuccessEvent();
        EventBus.getDefault().post(event);
        loadOrderDetail();
    }


    @Override
    public void requestFailureWithCode(int code, String msg) {
        // Both presenters report failures here. The loading dialog closes and the server message
        // is shown, while orderDetail and the screen stay as they were.
        DialogUtil.getInstance().dismissDialog();
        Util.showToast(getActivity(), msg);
    }

    @Override
    public void getOrderDetailResult(ObjModeBean<OrderDetailBean> response) {
        DialogUtil.getInstance().dismissDialog();
        // A null response or null data leaves the previous orderDetail and the screen unchanged.
        if (response != null && response.getData() != null) {
            orderDetail = response.getData();
            showOrderDetail();
        }
    }
}
