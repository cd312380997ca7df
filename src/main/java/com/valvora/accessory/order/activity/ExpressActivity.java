/*
 * Renders a shipment's tracking number and track entries in a list without refresh or paging. Both
 * entry paths converge on showExpress: the shipment extra is rendered at once, while the order-id
 * path waits for getOrderDetailResult or requestFailureWithCode. showExpress accepts null and then
 * shows an empty number and the empty view, so failures, missing data and orders without shipments
 * all end in the same state.
 */
package com.valvora.accessory.order.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.valvora.accessory.R;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.OrderDetailBean;
import com.valvora.accessory.common.activity.BaseActivity;
import com.valvora.accessory.order.adapter.ExpressInfoAdapter;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.Util;

import app.presenter.OrderDetailPresenter;
import app.view.OrderDetailView;

/**
 * 物流信息: the tracking timeline of a shipment. Opened with the shipment itself, or with an order
 * id, in which case the order detail is loaded and its first shipment shown.
 */
public class ExpressActivity extends BaseActivity implements OrderDetailView {
    public ExpressInfoAdapter adapter;
    public TextView tvExpressNo;
    public View llEmpty;
    /**
     * Stays null when a shipment was passed in, because no request is made then.
     */
    public OrderDetailPresenter presenter;

    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, ExpressActivity.class);
        intent.putExtra("order_id", orderId);
        Util.startActivity(context, intent);
    }

    /**
     * Needs no network call; the shipment travels in the Intent, which is why ExpressInfo and
     * TrackItem are Serializable.
     */
    public static void start(Context context, OrderDetailBean.ExpressInfo shipment) {
        Intent intent = new Intent(context, ExpressActivity.class);
        intent.putExtra("shipment", shipment);
        Util.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express);
        StatusBarUtil.setStatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.express_info);
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        tvExpressNo = findViewById(R.id.tv_express_no);
        llEmpty = findViewById(R.id.ll_empty);
        SuperRecyclerView srvExpress = findViewById(R.id.srv_express);
        srvExpress.setLayoutManager(new LinearLayoutManager(this));
        srvExpress.setRefreshEnabled(false);
        srvExpress.setLoadMoreEnabled(false);
        adapter = new ExpressInfoAdapter(this, null);
        srvExpress.setAdapter(adapter);

        // The shipment extra takes precedence; the order id is read only when that extra is
        // absent.
        OrderDetailBean.ExpressInfo shipment = (OrderDetailBean.ExpressInfo) getIntent().getSerializableExtra("shipment");
        if (shipment != null) {
            showExpress(shipment);
        } else {
            DialogUtil.getInstance().showDialog(getActivity());
            presenter = new OrderDetailPresenter(this);
            // A missing order_id extra is passed on as null; what the request does then depends on
            // the presenter.
            presenter.loadOrderDetail(getIntent().getStringExtra("order_id"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check is needed because the presenter exists only on the order-id path.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private void showExpress(OrderDetailBean.ExpressInfo shipment) {
        // With a null shipment the tracking-number argument is an empty string, so the label shows
        // the format text with nothing filled in.
        tvExpressNo.setText(getString(R.string.express_no, shipment == null ? "" : Util.getValue(shipment.getTracking_no())));
        adapter.dataList.clear();
        if (shipment != null && shipment.getTracks() != null) {
            // Tracks are added in the order received, so the timeline keeps the server's ordering.
            adapter.dataList.addAll(shipment.getTracks());
        }
        adapter.notifyDataSetChanged();
        llEmpty.setVisibility(adapter.dataList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void getOrderDetailResult(ObjModeBean<OrderDetailBean> result) {
        DialogUtil.getInstance().dismissDialog();
        OrderDetailBean detail = result == null ? null : result.getData();
        // Takes only the first shipment; with null data, null shipments or an empty list it passes
        // null, and the empty view appears.
        showExpress(detail != null && detail.getShipments() != null && detail.getShipments().size() > 0
                ? detail.getShipments().get(0) : null);
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        DialogUtil.getInstance().dismissDialog();
        Util.showToast(getActivity(), msg);
        // Switching to the empty state avoids leaving a blank screen behind the toast.
        showExpress(null);
    }
}
