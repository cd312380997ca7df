/*
 * Order confirmation screen that previews an order, picks an address and a coupon, and pays. It
 * works in one of two modes, chosen by the optional shop_cart extra: direct purchase of one item,
 * or checkout of the server-side cart. Server calls go through presenters whose callbacks come
 * back here. Preview results fill goodsAdapter, address results set selectedAddress and load the
 * shipping fee, and coupon results pick the largest usable discount; each path ends by recomputing
 * the total from the goods amount text, the fee and the coupon. Paying shows a pay-type popup,
 * creates the order, hands the returned parameters to the WeChat or Alipay helper, and reacts once
 * to the pay result through awaitingPayResult.
 */
package com.valvora.accessory.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.AddCartSuccessEvent;
import com.valvora.accessory.bean.AddressBean;
import com.valvora.accessory.bean.AddressRefreshEvent;
import com.valvora.accessory.bean.CartParam;
import com.valvora.accessory.bean.ExpressBean;
import com.valvora.accessory.bean.LoginEvent;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.OpenVipSuccessEvent;
import com.valvora.accessory.bean.OrderPreviewBean;
import com.valvora.accessory.bean.OrderSuccessEvent;
import com.valvora.accessory.bean.PayInfoBean;
import com.valvora.accessory.bean.PayResultEvent;
import com.valvora.accessory.bean.RedEnvelopeBean;
import com.valvora.accessory.bean.ShopCartBean;
import com.valvora.accessory.bean.VipInfoBean;
import app.mvp.presenter.CartPresenter;
import app.mvp.view.CartView;
import com.valvora.accessory.common.activity.BaseActivity;
import com.valvora.accessory.login.activity.LoginActivity;
import com.valvora.accessory.order.adapter.ConfirmGoodsAdapter;
import com.valvora.accessory.order.adapter.SelectRedEnvelopeAdapter;
import app.presenter.AddressListPresenter;
import app.presenter.ExpressPresenter;
import app.presenter.OrderCreatePresenter;
import app.view.AddressListView;
import app.view.ExpressView;
import app.view.OrderCreateView;
import app.pay.AliPayHelper;
import app.pay2.PayResultCode;
import app.pay2.PayType;
import app.client.core.pay.wechat.WeChatPayHelper;
import app.redenvelope.presenter.RedEnvelopePresenter;
import app.redenvelope.view.RedEnvelopeView;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.vip.activity.OpenVipActivity;
import app.data.view.VipInfoPresenter;
import f.c.a.i.view.VipInfoView;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单确认
 */

public class OrderConfirmActivity extends BaseActivity implements OrderCreateView, AliPayHelper.AliPayListener, CartView, ExpressView, VipInfoView, RedEnvelopeView, AddressListView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.tv_mobile)
    public TextView tvMobile;
    @BindView(R.id.ll_address_info)
    public LinearLayout llAddressInfo;
    @BindView(R.id.tv_select_address)
    public TextView tvSelectAddress;
    @BindView(R.id.srv_goods)
    public SuperRecyclerView srvGoods;
    @BindView(R.id.tv_goods_count)
    public TextView tvGoodsCount;
    @BindView(R.id.tv_goods_amount)
    public TextView tvGoodsAmount;
    @BindView(R.id.tv_total_amount)
    public TextView tvTotalAmount;
    @BindView(R.id.edt_content)
    public EditText edtContent;
    @BindView(R.id.vw_line)
    public View vwLine;
    @BindView(R.id.tv_count)
    public TextView tvCount;
    @BindView(R.id.tv_amount)
    public TextView tvAmount;
    @BindView(R.id.btn_buy_now)
    public Button btnBuyNow;
    @BindView(R.id.ll_bottom)
    public LinearLayout llBottom;
    @BindView(R.id.tv_free_express_fee)
    public TextView tvFreeExpressFee;
    @BindView(R.id.tv_express_fee)
    public TextView tvExpressFee;
    @BindView(R.id.ll_vip_des)
    public LinearLayout llVipDes;
    @BindView(R.id.tv_vip_des)
    public TextView tvVipDes;
    @BindView(R.id.tv_month_balance)
    public TextView tvMonthBalance;
    @BindView(R.id.tv_coupon)
    public TextView tvCoupon;

    /**
     * Request code for AddressManageActivity; onActivityResult reads an address only when this
     * code comes back.
     */
    public final int addressRequestCode = 1001;

    /**
     * Its dataList is the goods list for this page: the preview fills it, and the buy button, fee
     * request, order submission and totals all read it.
     */
    public ConfirmGoodsAdapter goodsAdapter;

    /**
     * Set only when the screen was started with the shop_cart extra. Non-null means
     * direct-purchase mode; null means the server's cart is used.
     */
    public ShopCartBean shopCart;

    public OrderCreatePresenter orderPresenter;
    /**
     * Defaults to WeChat, changes only through the pay popup rows, and is read when the order is
     * sent and when its pay parameters are handled.
     */
    public PayType payType = PayType.WECHAT;
    public View payTypeView;
    public PopupWindow payTypePopup;
    public RelativeLayout payTypeContainer;

    public ExpressPresenter expressFeePresenter;
    /**
     * Latest fee response. It stays null until the first fee arrives, and until then
     * updateTotalAmount adds no shipping.
     */
    public ExpressBean expressBean;

    public CartPresenter cartPresenter;

    public VipInfoPresenter vipPresenter;
    /**
     * Comes from the preview response, not from Util.mVipInfo. It switches the adapter's member
     * pricing and decides whether the VIP hint row shows.
     */
    public boolean isMember = false;

    public View redEnvelopeView;
    /**
     * Coupon subtracted in the total and sent as coupon_id. chooseBestRedEnvelope resets and
     * re-chooses it after every preview and every coupon list.
     */
    public RedEnvelopeBean selectedRedEnvelope;
    public List<RedEnvelopeBean> redEnvelopes;
    public PopupWindow redEnvelopePopup;
    public RelativeLayout redEnvelopeContainer;
    /**
     * Required before the pay popup opens and before a fee can be requested.
     */
    public AddressBean selectedAddress;

    /**
     * True from the moment payment starts after a created order until the first pay result
     * arrives; results outside that window are ignored.
     */
    public boolean awaitingPayResult;

    /**
     * Opens in cart mode: without the extra, shopCart stays null and the preview asks for the
     * whole cart.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        Util.startActivity(context, intent);
    }

    /**
     * Opens in direct-purchase mode for one item; initUI reads the bean back with
     * getParcelableExtra.
     */
    public static void start(Context context, ShopCartBean bean) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra("shop_cart", bean);
        Util.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        StatusBarUtil.setStatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
        // Binding has to follow setContentView so the views exist, and come before initUI, which
        // writes to them.
        ButterKnife.bind(this);
        initUI();
    }

    @Subscribe
    public void onWechatPayResult(PayResultEvent event) {
        // WeChat reports through EventBus and Alipay through the listener callback below; both go
        // to handlePayResult, which accepts only the first.
        handlePayResult(event.getStatus());
    }

    @Override
    public void onAliPayResult(PayResultCode code) {
        handlePayResult(code);
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        // Reloads the address and coupon lists once a login succeeds.
        if (event.isLogin()) {
            loadAddressList();
            loadRedEnvelopes();
        }
    }

    @Subscribe
    public void onAddressRefresh(AddressRefreshEvent event) {
        // Clears the shown address before reloading, so a removed address does not stay selected.
        // If the new list is empty the page stays at the select-address prompt.
        if (event != null) {
            selectedAddress = null;
            llAddressInfo.setVisibility(View.GONE);
            tvSelectAddress.setVisibility(View.VISIBLE);
            tvAddress.setText("");
            tvMobile.setText("");
            loadAddressList();
        }
    }

    /**
     * Opening VIP changes prices and shipping, so VIP info, the preview and the fee are fetched
     * again without a loading dialog.
     */
    @Subscribe
    public void onOpenVip(OpenVipSuccessEvent event) {
        loadVipInfo();
        requestOrderPreview(false);
        loadExpressFee();
    }

    /**
     * Only the first result after createOrderResult counts. Success shows a toast, waits 1500 ms,
     * then posts OrderSuccessEvent, opens MyOrderActivity with 1 and closes. Any other code does
     * the same at once with 0.
     */
    private void handlePayResult(PayResultCode code) {
        if (!awaitingPayResult) {
            return;
        }
        awaitingPayResult = false;
        if (code == PayResultCode.PAY_RESULT_CODE_SUCCESS) {
            Util.showToast(this, R.string.pay_success);
            new Handler().postDelayed(() -> {
                OrderSuccessEvent event = new OrderSuccessEvent();
                EventBus.getDefault().post(event);
                MyOrderActivity.start(getActivity(), 1);
                finish();
            }, 1500);
        } else {
            OrderSuccessEvent event = new OrderSuccessEvent();
            EventBus.getDefault().post(event);
            MyOrderActivity.start(getActivity(), 0);
            finish();
        }
    }

    /**
     * Detaches the presenters kept in fields; the address and coupon presenters are created per
     * call and are not stored.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (orderPresenter != null) {
            orderPresenter.detachView();
            orderPresenter = null;

        }

        if (expressFeePresenter != null) {
            expressFeePresenter.detachView();
            expressFeePresenter = null;
        }

        if (cartPresenter != null) {
            cartPresenter.detachView();
            cartPresenter = null;
        }

        if (vipPresenter != null) {
            vipPresenter.detachView();
            vipPresenter = null;
        }
    }

    private void initUI() {
        tvTitle.setText(R.string.submit_order);
        // Zero placeholders stay until the preview, fee and totals replace them.
        tvExpressFee.setText(getString(R.string.rmb_price, "0"));
        tvGoodsCount.setText(getString(R.string.goods_count_tips, "0"));
        tvFreeExpressFee.setText(getString(R.string.free_express_fee, "0"));
        tvGoodsAmount.setText(getString(R.string.rmb_price, "0"));
        tvCount.setText(getString(R.string.total_count, "0", "0"));

        // Uses the cached VIP info so the monthly balance shows at once; getVipInfoResult updates
        // or hides it later.
        if (Util.mVipInfo != null && Util.getValue(Util.mVipInfo.getIs_member()).equals("true")) {
            tvMonthBalance.setVisibility(View.VISIBLE);
            tvMonthBalance.setText(getString(R.string.month_balance_des, Util.getValue(Util.mVipInfo.getRemaining_count())));
        }

        // Has to be read before requestOrderPreview, which picks its mode from shopCart.
        shopCart = getIntent().getParcelableExtra("shop_cart");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        srvGoods.setLayoutManager(layoutManager);
        srvGoods.setRefreshEnabled(false);
        srvGoods.setLoadMoreEnabled(false);
        // The preview is requested only after the adapter exists, because requestOrderPreview and
        // getOrderPreviewResult both read its dataList.
        goodsAdapter = new ConfirmGoodsAdapter(this, null);
        srvGoods.setAdapter(goodsAdapter);
        requestOrderPreview(true);
        loadAddressList();
        loadVipInfo();
        loadRedEnvelopes();
    }

    @OnClick({R.id.btn_buy_now, R.id.iv_back, R.id.ll_address, R.id.ll_coupon, R.id.ll_vip_des})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_vip_des:
                // VIP, coupon and address actions need a logged-in user and send guests to login
                // first.
                if (Util.getCurrentUserInfo() == null) {
                    LoginActivity.start(getActivity());
                    return;
                }
                // Opens VIP purchase only when VIP info is loaded and marks a non-member. Members,
                // or a missing info object, get no action.
                if (Util.mVipInfo != null &&
                        !Util.getValue(Util.mVipInfo.getIs_member()).equals("true")) {
                    OpenVipActivity.start(getActivity());
                }
                break;
            case R.id.ll_coupon:
                if (Util.getCurrentUserInfo() == null) {
                    LoginActivity.start(getActivity());
                    return;
                }
                // An unloaded or empty list triggers a reload instead of the popup; the popup
                // opens on a later tap once coupons have arrived.
                if (redEnvelopes == null || redEnvelopes.size() == 0) {
                    loadRedEnvelopes();
                } else {
                    showRedEnvelopePopup();
                }
                break;
            case R.id.btn_buy_now:
                // Buying needs a non-empty goods list, also with a shop_cart extra: a direct
                // purchase whose preview failed must not fall back to ordering the cart.
                // Otherwise the click does nothing.
                if (goodsAdapter == null || goodsAdapter.dataList == null || goodsAdapter.dataList.size() == 0) {
                    return;
                }
                // The address is checked after the goods, so an empty page gives no toast at all.
                if (selectedAddress == null) {
                    Util.showToast(getActivity(), R.string.select_address);
                    return;
                }
                showKeyboard(false);
                showPayTypePopup();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.ll_address:
                if (Util.getCurrentUserInfo() == null) {
                    LoginActivity.start(getActivity());
                    return;
                }
                AddressManageActivity.start(getActivity(), addressRequestCode);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the address request replaces the selection; showSelectedAddress
        // then reloads the fee for the new region.
        if (resultCode == RESULT_OK && requestCode == addressRequestCode) {
            selectedAddress = data.getParcelableExtra("address");
            showSelectedAddress();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the pay popup first, then the coupon popup, and leaves the screen only when
        // neither is showing.
        if (payTypePopup != null && payTypePopup.isShowing()) {
            payTypePopup.dismiss();
            return;
        }
        if (redEnvelopePopup != null && redEnvelopePopup.isShowing()) {
            redEnvelopePopup.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        // Failure callback: closes the loading dialog and shows the message as a toast. One exact
        // message, compared below, is treated instead like a placed order: a success toast,
        // OrderSuccessEvent, MyOrderActivity with 0, and the screen closes.
        DialogUtil.getInstance().dismissDialog();
        if (Util.getValue(msg).equals("请选择要购买的商品")) {
            Util.showToast(getActivity(), R.string.order_success_tips);
            OrderSuccessEvent event = new OrderSuccessEvent();
            EventBus.getDefault().post(event);
            MyOrderActivity.start(getActivity(), 0);
            finish();
        } else
            Util.showToast(getActivity(), msg);
    }

    private void submitOrder() {
        DialogUtil.getInstance().showDialog(getActivity());
        Map<String, Object> map = new HashMap<>();
        // A direct purchase (shop_cart extra) sends its one goods entry, which the buy button has
        // required. Cart mode sends is_cart=true and lets the server use the cart, so no product
        // fields are sent.
        if (shopCart != null && goodsAdapter != null && goodsAdapter.dataList.size() == 1) {
            map.put("is_cart", false);
            map.put("product_id", goodsAdapter.dataList.get(0).getProduct_id());
            if (goodsAdapter.dataList.get(0).getSpec() != null) {
                map.put("spec_id", goodsAdapter.dataList.get(0).getSpec().getId());
            }
            map.put("quantity", goodsAdapter.dataList.get(0).getQuantity());
        } else {
            map.put("is_cart", true);
        }
        // The address, remark and pay client are sent in both modes.
        map.put("address_id", selectedAddress.getId());
        map.put("remark", edtContent.getText().toString().trim());
        // ALIPAY is sent as alipay_app and any other pay type as wx_app.
        map.put("pay_client_type", payType == PayType.ALIPAY ? "alipay_app" : "wx_app");
        // coupon_id is sent only when a coupon is applied, which matches the discount already
        // taken off the shown total.
        if (selectedRedEnvelope != null) {
            map.put("coupon_id", selectedRedEnvelope.getId());
        }
        // Created lazily; the same presenter also serves previews, and its result arrives in
        // createOrderResult.
        if (orderPresenter == null) {
            orderPresenter = new OrderCreatePresenter(this);
        }
        orderPresenter.createOrder(map);
    }

    private void showSelectedAddress() {
        if (selectedAddress == null) {
            return;
        }
        // The address line joins province, city, district and detail without separators. Each
        // change reloads the fee, because the fee request sends this region.
        llAddressInfo.setVisibility(View.VISIBLE);
        tvSelectAddress.setVisibility(View.GONE);
        tvAddress.setText(Util.getValue(selectedAddress.getProvince()) + Util.getValue(selectedAddress.getCity()) + Util.getValue(selectedAddress.getDistrict()) + Util.getValue(selectedAddress.getDetail()));
        tvMobile.setText(Util.getValue(selectedAddress.getName()) + "  " + Util.getValue(selectedAddress.getPhone()));
        loadExpressFee();
    }

    private void loadAddressList() {
        // A new presenter on each call; the list arrives in getAddressListResult.
        AddressListPresenter presenter = new AddressListPresenter(this);
        presenter.loadAddressList();
    }

    private void loadExpressFee() {
        // Needs both an address and goods. Whichever comes second starts the fee:
        // showSelectedAddress for the address, or the first filled preview for the goods.
        if (selectedAddress == null || goodsAdapter == null ||
                goodsAdapter.dataList == null || goodsAdapter.dataList.size() <= 0) {
            return;
        }
        if (expressFeePresenter == null) {
            expressFeePresenter = new ExpressPresenter(this);
        }
        Map<String, Object> params = new HashMap<>();
        params.put("province", selectedAddress.getProvince());
        params.put("city", selectedAddress.getCity());
        params.put("district", selectedAddress.getDistrict());
        // The address detail goes to the server under the key town.
        params.put("town", selectedAddress.getDetail());
        List<CartParam> cartParams = new ArrayList<>();
        // Sends one item per goods entry, with numbers converted by Util.getInt; spec_id is set
        // only for entries that have a spec.
        for (ShopCartBean bean : goodsAdapter.dataList) {
            CartParam param = new CartParam();
            param.setProduct_id(Util.getInt(bean.getProduct_id()));
            if (bean.getSpec() != null) {
                param.setSpec_id(Util.getInt(bean.getSpec().getId()));
            }
            param.setQuantity(Util.getInt(bean.getQuantity()));
            cartParams.add(param);
        }
        params.put("items", cartParams);
        // Membership for the fee comes from the cached Util.mVipInfo, not from the preview's
        // isMember.
        params.put("is_member", Util.mVipInfo != null && Util.getValue(Util.mVipInfo.getIs_member()).equals("true"));
        expressFeePresenter.loadExpressFee(params);
    }

    /**
     * When shopCart is set, the values are taken from goodsAdapter.dataList if it has entries, so
     * quantity edits made on this page are kept. Before the first preview has filled the adapter,
     * they fall back to the intent extra. Without shopCart, the server previews the whole cart.
     */
    private void requestOrderPreview(boolean showLoading) {
        if (showLoading) {
            DialogUtil.getInstance().showDialog(getActivity());
        }
        if (orderPresenter == null) {
            orderPresenter = new OrderCreatePresenter(this);
        }
        Map<String, Object> map = new HashMap<>();
        if (shopCart != null) {
            map.put("is_cart", false);
            // Direct purchase has a single entry, so only the first one is read.
            if (goodsAdapter != null && goodsAdapter.dataList.size() != 0) {
                map.put("product_id", goodsAdapter.dataList.get(0).getProduct_id());
                if (goodsAdapter.dataList.get(0).getSpec() != null) {
                    map.put("spec_id", goodsAdapter.dataList.get(0).getSpec().getId());
                }
                map.put("quantity", goodsAdapter.dataList.get(0).getQuantity());
            } else {
                map.put("product_id", shopCart.getProduct_id());
                if (shopCart.getSpec() != null) {
                    map.put("spec_id", shopCart.getSpec().getId());
                }
                map.put("quantity", shopCart.getQuantity());
            }
        } else {
            map.put("is_cart", true);
        }
        orderPresenter.loadOrderPreview(map);
    }

    private void loadRedEnvelopes() {
        // Skipped for guests; onLogin calls this again after a login.
        if (Util.getCurrentUserInfo() == null) {
            return;
        }
        RedEnvelopePresenter presenter = new RedEnvelopePresenter(this);
        presenter.loadRedEnvelopeHistory();
    }

    private void loadVipInfo() {
        // Skipped for guests; one presenter is reused across calls, and the result goes to
        // getVipInfoResult.
        if (Util.getCurrentUserInfo() == null) {
            return;
        }
        if (vipPresenter == null) {
            vipPresenter = new VipInfoPresenter(this);
        }
        vipPresenter.loadVipInfo();
    }

    private void showPayTypePopup() {
        // The popup view and its listeners are built once and reused. The amount text and the pay
        // button listener are set again on every show.
        if (payTypePopup != null && payTypePopup.isShowing()) {
            return;
        }
        if (payTypeView == null) {
            payTypeView = View.inflate(this, R.layout.pop_select_pay_type, null);
            payTypeContainer = payTypeView.findViewById(R.id.rl_type);
            ImageView iconWechat = payTypeView.findViewById(R.id.iv_wechat_selected);
            ImageView iconAliPay = payTypeView.findViewById(R.id.iv_alipay_selected);
            // The icons follow payType at first inflation; after that the two row listeners keep
            // them in step.
            if (payType == PayType.ALIPAY) {
                iconWechat.setImageResource(R.mipmap.ico_nochoose);
                iconAliPay.setImageResource(R.mipmap.ico_choose);
            } else {
                iconWechat.setImageResource(R.mipmap.ico_choose);
                iconAliPay.setImageResource(R.mipmap.ico_nochoose);
            }
            // A tap on the dimmed backdrop or on the close icon dismisses the popup without
            // paying.
            payTypeView.setOnClickListener(v -> payTypePopup.dismiss());
            payTypeView.findViewById(R.id.iv_close).setOnClickListener(v -> payTypePopup.dismiss());
            payTypeView.findViewById(R.id.ll_wechat).setOnClickListener(v -> {
                payType = PayType.WECHAT;
                iconWechat.setImageResource(R.mipmap.ico_choose);
                iconAliPay.setImageResource(R.mipmap.ico_nochoose);
            });
            payTypeView.findViewById(R.id.ll_alipay).setOnClickListener(v -> {
                payType = PayType.ALIPAY;
                iconWechat.setImageResource(R.mipmap.ico_nochoose);
                iconAliPay.setImageResource(R.mipmap.ico_choose);
            });
        }
        TextView tvAmount = payTypeView.findViewById(R.id.tv_amount);
        // Copies the plain total from the bottom bar's tvAmount, which updateTotalAmount keeps
        // current.
        tvAmount.setText(Util.getValue(Util.getDecimalFormat(this.tvAmount.getText().toString())));
        // Dismisses first, then submits; submitOrder shows its own loading dialog until the create
        // result or a failure arrives.
        payTypeView.findViewById(R.id.btn_pay).setOnClickListener(v -> {
            payTypePopup.dismiss();
            submitOrder();
        });
        Animation fade_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        payTypeView.startAnimation(fade_in);
        Animation push_bottom_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        payTypeContainer.startAnimation(push_bottom_in);

        // The PopupWindow is created once with a full-screen size and a translucent dark
        // background, then reused.
        if (payTypePopup == null) {
            payTypePopup = new PopupWindow(this);
            payTypePopup.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
            payTypePopup.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0x66000000);
            payTypePopup.setBackgroundDrawable(dw);
            // The popup is not focusable, so the back key reaches the activity. onBackPressed then
            // dismisses the pay popup, or the coupon popup.
            payTypePopup.setFocusable(false);
            payTypePopup.setOutsideTouchable(true);
        }
        payTypePopup.setContentView(payTypeView);
        // tvTitle only provides the window to attach to; with a full-screen size, the popup covers
        // the window.
        payTypePopup.showAtLocation(tvTitle, Gravity.BOTTOM, 0, 0);
        payTypePopup.update();
    }

    private void showRedEnvelopePopup() {
        if (redEnvelopePopup != null && redEnvelopePopup.isShowing()) {
            return;
        }
        // Inflation, list setup and close listeners happen only on the first show.
        if (redEnvelopeView == null) {
            redEnvelopeView = View.inflate(this, R.layout.pop_select_red_envelope, null);
            redEnvelopeContainer = redEnvelopeView.findViewById(R.id.rl_red_envelope);
            SuperRecyclerView srvList = redEnvelopeView.findViewById(R.id.srv_list);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            srvList.setLayoutManager(layoutManager);
            // The adapter gets the redEnvelopes list on first inflation, and the current one on
            // every show below, as a later reload replaces the field.
            SelectRedEnvelopeAdapter adapter = new SelectRedEnvelopeAdapter(this, redEnvelopes);
            srvList.setRefreshEnabled(false);
            srvList.setLoadMoreEnabled(false);
            srvList.setAdapter(adapter);

            // A tap on the backdrop or the close icon dismisses the popup and leaves the current
            // coupon in place.
            redEnvelopeView.setOnClickListener(v -> redEnvelopePopup.dismiss());
            redEnvelopeView.findViewById(R.id.iv_close).setOnClickListener(v -> redEnvelopePopup.dismiss());
        }
        SuperRecyclerView srvList = redEnvelopeView.findViewById(R.id.srv_list);
        ((SelectRedEnvelopeAdapter) srvList.getAdapter()).dataList = redEnvelopes;
        srvList.getAdapter().notifyDataSetChanged();
        Animation fade_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        redEnvelopeView.startAnimation(fade_in);
        Animation push_bottom_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in);
        redEnvelopeContainer.startAnimation(push_bottom_in);

        if (redEnvelopePopup == null) {
            redEnvelopePopup = new PopupWindow(this);
            redEnvelopePopup.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
            redEnvelopePopup.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
            ColorDrawable dw = new ColorDrawable(0x66000000);
            redEnvelopePopup.setBackgroundDrawable(dw);
            // Not focusable, for the same reason as the pay popup: back then reaches
            // onBackPressed.
            redEnvelopePopup.setFocusable(false);
            redEnvelopePopup.setOutsideTouchable(true);
        }
        redEnvelopePopup.setContentView(redEnvelopeView);
        redEnvelopePopup.showAtLocation(tvTitle, Gravity.BOTTOM, 0, 0);
        redEnvelopePopup.update();
    }

    @Override
    public void createOrderResult(ObjModeBean<PayInfoBean> result) {
        DialogUtil.getInstance().dismissDialog();
        // Without data or pay_params only the dialog closes; awaitingPayResult stays false, so no
        // pay result is acted on.
        if (result == null || result.getData() == null) {
            return;
        }
        PayInfoBean bean = result.getData();
        if (bean.getPay_params() == null) {
            return;
        }
        // Set before payment starts, so whichever callback reports first, the EventBus event or
        // the Alipay listener, is accepted.
        awaitingPayResult = true;
        // WeChat runs only when it was chosen and an appid is present. Otherwise Alipay runs if
        // pay_param is present; with neither, no payment starts.
        if (payType == PayType.WECHAT && !TextUtils.isEmpty(bean.getPay_params().getAppid())) {
            new WeChatPayHelper(this, Util.getValue(bean.getPay_params().getAppid())).pay(bean.getPay_params());
        } else if (!TextUtils.isEmpty(bean.getPay_params().getPay_param())) {
            AliPayHelper helper = new AliPayHelper(getActivity(), this);
            helper.pay(bean.getPay_params().getPay_param());
        }
    }

    @Override
    public void getOrderPreviewResult(ObjModeBean<OrderPreviewBean> bean) {
        DialogUtil.getInstance().dismissDialog();
        // A missing body or product list leaves the current goods and totals as they were.
        if (bean == null || bean.getData() == null || bean.getData().getProduct_list() == null) {
            return;
        }
        // Any exception is only printed, so the views stay as far as they had been updated.
        try {
            isMember = Util.getValue(bean.getData().getIs_member()).equals("true");
            // Is true only when the adapter was still empty. That happens on the first filled
            // preview, which then loads the fee; later previews come from paths that call
            // loadExpressFee themselves.
            boolean loadExpress = goodsAdapter.dataList.size() == 0;
            goodsAdapter.dataList.clear();
            if (bean.getData().getProduct_list().size() > 0) {
                goodsAdapter.dataList.addAll(bean.getData().getProduct_list());
            }
            // Member price mode comes from the same response, so prices and the VIP hint row
            // agree.
            goodsAdapter.setMemberPriceMode(isMember);
            if (!isMember) {
                llVipDes.setVisibility(View.VISIBLE);
            } else {
                llVipDes.setVisibility(View.GONE);
            }
            // tvGoodsAmount is written before setTotalInfo and chooseBestRedEnvelope, because both
            // read this text back as the goods amount.
            tvGoodsAmount.setText(getString(R.string.rmb_price, Util.getDecimalFormat(bean.getData().getProduct_amount())));
            setTotalInfo();
            chooseBestRedEnvelope();
            if (loadExpress) {
                loadExpressFee();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateCartResult(ObjModeBean<String> list) {
        // 重新请求订单预览
        requestOrderPreview(false);
        // 加载运费
        loadExpressFee();
        // Tells other screens that hold the cart that a quantity changed on the server.
        AddCartSuccessEvent event = new AddCartSuccessEvent();
        EventBus.getDefault().post(event);
    }

    @Override
    public void updateCartFailResult(String msg) {
        DialogUtil.getInstance().dismissDialog();
        Util.showToast(getActivity(), msg);
        // Reloads the preview so the page shows the server's quantities again instead of the
        // rejected edit.
        requestOrderPreview(false);
    }

    @Override
    public void getShopCartListResult(ObjModeBean<List<ShopCartBean>> list) {
    }

    @Override
    public void getExpressFeeResult(ObjModeBean<ExpressBean> bean) {
        // A response without data leaves the previous fee and total unchanged.
        if (bean != null && bean.getData() != null) {
            expressBean = bean.getData();
            tvFreeExpressFee.setText(getString(R.string.free_express_fee, Util.getValue(expressBean.getFree_shipping_quantity())));
            // Free-shipping count and fee are shown as the server sends them; updateTotalAmount
            // then adds the fee to the total.
            tvExpressFee.setText(getString(R.string.rmb_price, Util.getValue(expressBean.getTotal_shipping_fee())));
            updateTotalAmount();
        }
    }

    @Override
    public void getExpressListResult(ObjModeBean<List<ExpressBean>> list) {
        if (list == null || list.getData() == null) {
            return;
        }
    }

    public void updateShopCart(ShopCartBean bean) {
        // In direct-purchase mode the preview is built from the adapter's first entry, so the
        // edited quantity has to be in it already. In cart mode the quantity goes to the server
        // first, and the preview follows in updateCartResult or updateCartFailResult.
        if (bean == null) {
            return;
        }
        if (shopCart != null) {
            // 重新请求订单预览
            requestOrderPreview(false);
            // 加载运费
            loadExpressFee();
        } else {
            if (cartPresenter == null) {
                cartPresenter = new CartPresenter(this);
            }
            Map<String, String> map = new HashMap<>();
            // The cart item ID and the quantity are sent as strings, exactly as the bean holds
            // them.
            map.put("cart_item_id", bean.getCart_item_id());
            map.put("quantity", bean.getQuantity());
            cartPresenter.updateCart(map);
        }
    }

    public void setTotalInfo() {
        int count = 0;
        float memberAmount = 0;
        float amount = 0;
        boolean isJoinFreeShip = false;
        // An empty or missing list resets the counts to zero; the free-shipping hint is then
        // hidden, and the total is still recomputed below.
        if (goodsAdapter == null || goodsAdapter.dataList == null || goodsAdapter.dataList.size() <= 0) {
            tvGoodsCount.setText(getString(R.string.goods_count_tips, "0"));
            tvGoodsAmount.setText(getString(R.string.rmb_price, "0"));
            tvCount.setText(getString(R.string.total_count, "0", "0"));
        } else {
            for (ShopCartBean bean : goodsAdapter.dataList) {
                // count sums the quantities. For example, entries with quantities 2 and 3 show 2
                // entries and 5 pieces.
                count += Util.getInt(bean.getQuantity());
                if (bean.getSpec() != null) {
                    // member_price is summed as memberAmount and price as amount, so the VIP hint
                    // shows the saving. For example, 2 × (30 − 25) = 10. Entries without a spec
                    // add nothing to either sum.
                    memberAmount += Util.getFloat(bean.getQuantity()) * Util.getFloat(bean.getSpec().getMember_price());
                    amount += Util.getFloat(bean.getQuantity()) * Util.getFloat(bean.getSpec().getPrice());
                }

                // One entry marked for free shipping is enough to show the free-shipping hint.
                if (Util.getValue(bean.getIs_join_free_ship()).equals("true")) {
                    isJoinFreeShip = true;
                }
            }
            tvGoodsCount.setText(getString(R.string.goods_count_tips, "" + goodsAdapter.dataList.size()));
            tvCount.setText(getString(R.string.total_count, goodsAdapter.dataList.size() + "", count + ""));
            tvVipDes.setText(getString(R.string.vip_des, Util.getDecimalFormat(amount - memberAmount)));
        }
        // INVISIBLE keeps the hint's space in the layout, so the rows around it do not shift.
        if (isJoinFreeShip) {
            tvFreeExpressFee.setVisibility(View.VISIBLE);
        } else {
            tvFreeExpressFee.setVisibility(View.INVISIBLE);
        }
        updateTotalAmount();
    }

    @Override
    public void getVipInfoResult(ObjModeBean<VipInfoBean> bean) {
        // A response without data keeps the cached info and the current balance row.
        if (bean == null || bean.getData() == null) {
            return;
        }
        // Stores into the shared Util.mVipInfo, which initUI, the VIP click and loadExpressFee
        // read.
        Util.mVipInfo = bean.getData();
        if (Util.mVipInfo != null && Util.getValue(Util.mVipInfo.getIs_member()).equals("true")) {
            tvMonthBalance.setVisibility(View.VISIBLE);
            tvMonthBalance.setText(getString(R.string.month_balance_des, Util.getValue(Util.mVipInfo.getRemaining_count())));
        } else {
            tvMonthBalance.setVisibility(View.GONE);
        }
    }

    @Override
    public void getRedEnvelopeResult(ObjModeBean<String> bean) {
    }

    @Override
    public void getRedEnvelopeListResult(ObjModeBean<List<RedEnvelopeBean>> bean) {
        // A response without data keeps the old list. An empty list is stored, so a later coupon
        // tap reloads instead of opening the popup.
        if (bean == null || bean.getData() == null) {
            return;
        }
        redEnvelopes = bean.getData();
        chooseBestRedEnvelope();
    }

    public void selectRedEnvelope(RedEnvelopeBean bean) {
        if (bean == null) {
            return;
        }
        // The goods amount is read back from the text after dropping any ¥ sign.
        float amount = Util.getFloat(tvGoodsAmount.getText().toString().replace("\u00a5", ""));
        // A coupon is refused when the amount is not above 0 or is below the threshold. For
        // example, an amount of 80 with a threshold of 100 shows the limit toast and keeps the
        // previous coupon.
        if (amount <= 0 || amount < Util.getFloat(bean.getThreshold_amount())) {
            Util.showToast(getActivity(), getString(R.string.goods_red_envelope_limit, Util.getDecimalFormat(bean.getThreshold_amount())));
            return;
        }
        selectedRedEnvelope = bean;
        tvCoupon.setText("-" + Util.getDecimalFormat(bean.getDiscount_amount()));
        updateTotalAmount();
        // The popup closes only after a coupon is accepted, so a refused pick leaves the list
        // open.
        if (redEnvelopePopup != null && redEnvelopePopup.isShowing()) {
            redEnvelopePopup.dismiss();
        }
    }

    private void chooseBestRedEnvelope() {
        float amount = Util.getFloat(tvGoodsAmount.getText().toString().replace("\u00a5", ""));
        // Clearing first means that any manual pick is replaced by the best coupon after each
        // preview or list reload.
        selectedRedEnvelope = null;
        tvCoupon.setText("");
        // With no positive amount or no coupons, nothing is selected and the total is recomputed
        // without a discount.
        if (amount <= 0 || redEnvelopes == null || redEnvelopes.size() <= 0) {

        } else {
            // Keeps the eligible coupon with the largest discount; on a tie the earlier one stays,
            // since only a strictly larger discount replaces it. For example, with an amount of
            // 120 and coupons (threshold 100, discount 10), (50, 15) and (200, 30), the third is
            // not eligible and 15 is chosen.
            for (RedEnvelopeBean bean : redEnvelopes) {
                if (amount >= Util.getFloat(bean.getThreshold_amount())) {
                    if (selectedRedEnvelope == null) {
                        selectedRedEnvelope = bean;
                        tvCoupon.setText("-" + Util.getDecimalFormat(selectedRedEnvelope.getDiscount_amount()));
                    } else {
                        if (Util.getFloat(bean.getDiscount_amount()) > Util.getFloat(selectedRedEnvelope.getDiscount_amount())) {
                            selectedRedEnvelope = bean;
                            tvCoupon.setText("-" + Util.getDecimalFormat(selectedRedEnvelope.getDiscount_amount()));
                        }
                    }
                }
            }
        }
        updateTotalAmount();
    }

    private void updateTotalAmount() {
        // The total is goods + fee − coupon, with the goods amount taken from tvGoodsAmount. For
        // example, 120 + 8 − 15 = 113.
        float total = Util.getFloat(tvGoodsAmount.getText().toString().replace("\u00a5", ""));
        total = total + (expressBean != null ? Util.getFloat(expressBean.getTotal_shipping_fee()) : 0);
        // 减去优惠券
        total = total - (selectedRedEnvelope != null ? Util.getFloat(selectedRedEnvelope.getDiscount_amount()) : 0);
        tvTotalAmount.setText(getString(R.string.rmb_price, Util.getDecimalFormat(total)));
        // tvAmount holds the plain number that the pay popup copies, while tvTotalAmount shows it
        // formatted with rmb_price.
        tvAmount.setText(Util.getDecimalFormat(total));
    }

    @Override
    public void getAddressListResult(ObjModeBean<List<AddressBean>> bean) {
        // An empty list returns early and leaves the current selection, possibly none, as it is.
        if (bean.getData() == null || bean.getData().size() <= 0) {
            return;
        }
        // The first address flagged as default wins; if none is flagged, the first in the list is
        // used.
        selectedAddress = bean.getData().get(0);
        for (AddressBean item : bean.getData()) {
            if (item.isIs_default()) {
                selectedAddress = item;
                break;
            }
        }
        showSelectedAddress();
    }
}
