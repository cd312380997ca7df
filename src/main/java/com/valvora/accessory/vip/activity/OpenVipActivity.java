/*
 * Lets the user pick a membership package and a pay type, then orders and pays for it. onCreate
 * builds the views and asks VipPresenter for the package list and the example goods. Those come
 * back through getVipConfigResult and getVipGoodsResult into the two grid adapters. pay() sends
 * the chosen package id and pay client type to the presenter, and getPayInfoResult hands the
 * returned parameters to the WeChat or Alipay helper and sets awaitingPayResult. Both pay
 * callbacks meet in handlePayResult, which acts on the first result after a payment starts and, on
 * success, posts OpenVipSuccessEvent and closes the screen.
 */
package com.valvora.accessory.vip.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.OpenVipSuccessEvent;
import com.valvora.accessory.bean.PayInfoBean;
import com.valvora.accessory.bean.PayResultEvent;
import com.valvora.accessory.bean.VipConfigBean;
import com.valvora.accessory.bean.VipGoodsBean;
import com.valvora.accessory.common.activity.BaseActivity;
import app.client.core.pay.wechat.WeChatPayHelper;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.LinkMovementClickMethod;
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.vip.adapter.OpenVipAdapter;
import com.valvora.accessory.vip.adapter.VipGoodsAdapter;

import app.pay.AliPayHelper;
import app.pay2.PayResultCode;
import app.pay2.PayType;
import app.vip.presenter.VipPresenter;
import app.vip.view.VipView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Open or renew membership: package choice, example goods, pay type and payment. A paid order
 * posts OpenVipSuccessEvent and closes the screen.
 */
public class OpenVipActivity extends BaseActivity implements VipView, AliPayHelper.AliPayListener {

    public TextView tvTitle;
    public ImageView ivWechatSelected;
    public ImageView ivAlipaySelected;
    public Button btnOpen;

    /**
     * Both adapters are built in initUI before the presenter's first load, and each load is copied
     * into their dataList.
     */
    public OpenVipAdapter vipAdapter;
    public VipGoodsAdapter goodsAdapter;
    public VipPresenter presenter;
    /**
     * Starts as WECHAT. initUI paints this default through selectPayType, and pay() reads it when
     * it builds the order.
     */
    public PayType payType = PayType.WECHAT;
    /**
     * PayResultEvent reaches every subscriber, so only a payment started here is acted on.
     */
    public boolean awaitingPayResult;

    /**
     * The entry point for other screens, which goes through Util.startActivity rather than calling
     * the context directly.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, OpenVipActivity.class);
        Util.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);
        StatusBarUtil.setStatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
        initUI();
        // initUI has already run here, so the adapters and views exist before any result from the
        // presenter can write into them.
        presenter = new VipPresenter(this);
        presenter.loadVipConfig();
        presenter.loadVipGoods();
    }

    private void initUI() {
        tvTitle = findViewById(R.id.tv_title);
        ivWechatSelected = findViewById(R.id.iv_wechat_selected);
        ivAlipaySelected = findViewById(R.id.iv_alipay_selected);
        btnOpen = findViewById(R.id.btn_open);
        tvTitle.setText(R.string.open_vip_title);
        // The button reads renew only when cached member info has is_member equal to "true". With
        // no cached info it reads open now.
        boolean isMember = Util.mVipInfo != null && Util.getValue(Util.mVipInfo.getIs_member()).equals("true");
        btnOpen.setText(isMember ? R.string.renew : R.string.open_now);

        RecyclerView rvVip = findViewById(R.id.rv_vip);
        // Both lists use a three-column grid.
        rvVip.setLayoutManager(new GridLayoutManager(this, 3));
        vipAdapter = new OpenVipAdapter(this, null);
        rvVip.setAdapter(vipAdapter);

        RecyclerView rvGoods = findViewById(R.id.rv_goods);
        rvGoods.setLayoutManager(new GridLayoutManager(this, 3));
        goodsAdapter = new VipGoodsAdapter(this, null);
        rvGoods.setAdapter(goodsAdapter);

        TextView tvProtocol = findViewById(R.id.tv_protocol);
        tvProtocol.setText(Util.getVipProtocolTips(this, getString(R.string.vip_protocol_tip)));
        tvProtocol.setOnTouchListener(new LinkMovementClickMethod());
        // A transparent highlight keeps a tapped link in the protocol text from being tinted.
        tvProtocol.setHighlightColor(Color.TRANSPARENT);

        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.ll_wechat).setOnClickListener(v -> selectPayType(PayType.WECHAT));
        findViewById(R.id.ll_alipay).setOnClickListener(v -> selectPayType(PayType.ALIPAY));
        btnOpen.setOnClickListener(v -> pay());
        // Paints the selection icons for the starting WECHAT default.
        selectPayType(payType);
    }

    private void selectPayType(PayType type) {
        payType = type;
        // The two icons are set from the same type, so only the matching one shows as chosen.
        ivWechatSelected.setImageResource(type == PayType.WECHAT ? R.mipmap.ico_choose : R.mipmap.ico_nochoose);
        ivAlipaySelected.setImageResource(type == PayType.ALIPAY ? R.mipmap.ico_choose : R.mipmap.ico_nochoose);
    }

    /**
     * Without a chosen package it only shows a toast. Otherwise it asks for payment parameters,
     * for example package_id "12" with pay_client_type "wx_app". It then shows the loading dialog,
     * which getPayInfoResult or requestFailureWithCode dismisses.
     */
    private void pay() {
        VipConfigBean bean = vipAdapter.getSelectedBean();
        if (bean == null) {
            Util.showToast(this, R.string.select_vip_package);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("package_id", Util.getValue(bean.getId()));
        // Any pay type other than ALIPAY is sent as wx_app.
        map.put("pay_client_type", payType == PayType.ALIPAY ? "alipay_app" : "wx_app");
        presenter.loadPayInfo(map);
        DialogUtil.getInstance().showDialog(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the view from the presenter and drops the reference. The null check keeps a
        // repeated destroy from failing.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * Any failed request closes the loading dialog. An empty or null message shows no toast.
     */
    @Override
    public void requestFailureWithCode(int code, String message) {
        DialogUtil.getInstance().dismissDialog();
        if (!TextUtils.isEmpty(message)) {
            Util.showToast(this, message);
        }
    }

    /**
     * Replaces the package list as a whole. A null result or null data leaves the current list as
     * it is.
     */
    @Override
    public void getVipConfigResult(ObjModeBean<List<VipConfigBean>> result) {
        if (result != null && result.getData() != null) {
            vipAdapter.dataList.clear();
            vipAdapter.dataList.addAll(result.getData());
            vipAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getVipGoodsResult(ObjModeBean<List<VipGoodsBean>> result) {
        if (result != null && result.getData() != null) {
            goodsAdapter.dataList.clear();
            goodsAdapter.dataList.addAll(result.getData());
            goodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Closes the loading dialog first, then returns without paying when pay_params is missing.
     * WECHAT with a non-empty appid goes to WeChatPayHelper with the whole params. Otherwise a
     * non-empty pay_param string goes to AliPayHelper, which answers through onAliPayResult.
     */
    @Override
    public void getPayInfoResult(ObjModeBean<PayInfoBean> result) {
        DialogUtil.getInstance().dismissDialog();
        if (result == null || result.getData() == null || result.getData().getPay_params() == null) {
            return;
        }
        PayInfoBean.WechatPayBean params = result.getData().getPay_params();
        // Set before either helper starts, so handlePayResult accepts a result arriving from
        // either path.
        awaitingPayResult = true;
        if (payType == PayType.WECHAT && !TextUtils.isEmpty(params.getAppid())) {
            new WeChatPayHelper(this, Util.getValue(params.getAppid())).pay(params);
        } else if (!TextUtils.isEmpty(params.getPay_param())) {
            new AliPayHelper(this, this).pay(params.getPay_param());
        }
    }

    /**
     * Results from the WeChat path arrive as an EventBus PayResultEvent rather than through a
     * listener.
     */
    @Subscribe
    public void onWechatPayResult(PayResultEvent event) {
        handlePayResult(event.getStatus());
    }

    @Override
    public void onAliPayResult(PayResultCode code) {
        handlePayResult(code);
    }

    /**
     * Only the first result after getPayInfoResult is used, because the flag is cleared whatever
     * the code and a later duplicate is ignored. Any code other than PAY_RESULT_CODE_SUCCESS just
     * clears the flag and leaves the screen open for another try.
     */
    private void handlePayResult(PayResultCode code) {
        if (!awaitingPayResult) {
            return;
        }
        awaitingPayResult = false;
        if (code == PayResultCode.PAY_RESULT_CODE_SUCCESS) {
            Util.showToast(this, R.string.pay_success);
            // Posted before finish so that subscribers, such as the category tab's quick buy
            // sheet, can reopen with member prices.
            EventBus.getDefault().post(new OpenVipSuccessEvent());
            finish();
        }
    }
}
