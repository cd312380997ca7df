/*
 * Shows the order list for OrderListFragment. Each item_order card has the order number and
 * status, one inflated item_order_goods row per product, and action buttons chosen by the status
 * text. Every click handler first checks that the fragment and its activity are still usable. It
 * then either hands off to the fragment (cancel, pay, refund, confirm receipt) or opens
 * ExpressActivity or OrderDetailActivity with the order id.
 */
package com.valvora.accessory.order.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.OrderBean;
import com.valvora.accessory.bean.ShopCartBean;
import com.valvora.accessory.order.activity.ExpressActivity;
import com.valvora.accessory.order.activity.OrderDetailActivity;
import com.valvora.accessory.order.fragment.OrderListFragment;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.FrescoUtil;
import com.valvora.accessory.util.Util;
import com.facebook.drawee.view.SimpleDraweeView;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

/**
 * @Description: Order Adapter.
 */
public class OrderAdapter extends SuperBaseAdapter<OrderBean> {
    public OrderListFragment fragment;
    /**
     * Corner radius in pixels, converted once from 8 dp in the constructor and reused for every
     * product image.
     */
    public int cornerRadius;

    public OrderAdapter(OrderListFragment fragment, List<OrderBean> data) {
        // The Context comes from fragment.getActivity(), so the fragment must be attached when the
        // adapter is built.
        super(fragment.getActivity(), data);
        this.fragment = fragment;
        cornerRadius = DisplayUtil.getInstance().dip2px(fragment.getActivity(), 8.0f);
    }

    @Override
    public int getItemViewLayoutId(int position, OrderBean item) {
        return R.layout.item_order;
    }

    @Override
    public void convert(BaseViewHolder holder, OrderBean bean, int position) {
        // Bind basic information.
        holder.setText(R.id.tv_order_no, fragment.getString(R.string.order_no, Util.getValue(bean.getOrder_no())))
                .setText(R.id.tv_order_status, Util.getValue(bean.getOrder_status()));
        // Bind product list.
        bindGoodsItems(holder, bean);
        // Bind action buttons based on order status.
        bindActionButtons(holder, bean);
    }

    /**
     * Bind the product list.
     */
    private void bindGoodsItems(BaseViewHolder holder, OrderBean bean) {
        LinearLayout llItem = holder.findView(R.id.ll_item);
        // The container is hidden first, then emptied and refilled only when the order has items;
        // without removeAllViews a recycled card would stack product rows from earlier orders.
        llItem.setVisibility(View.GONE);
        if (bean.getItems() != null && bean.getItems().size() > 0) {
            llItem.removeAllViews();
            llItem.setVisibility(View.VISIBLE);
            for (ShopCartBean item : bean.getItems()) {
                // Each row gets its own params, matching the parent width and wrapping its height.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The row is inflated with a null parent; its layout params are supplied when it
                // is added to the container.
                View view = View.inflate(fragment.getActivity(), R.layout.item_order_goods, null);
                // Product image.
                SimpleDraweeView sdvImage = view.findViewById(R.id.sdv_goods);
                String imageUrl;
                // The spec image is preferred, and the cover image is the fallback when the spec
                // is missing or has no image.
                if (item.getSpec() == null || TextUtils.isEmpty(item.getSpec().getImage())) {
                    imageUrl = item.getCover_image();
                } else {
                    imageUrl = item.getSpec().getImage();
                }
                // The image is drawn by FrescoUtil.displayTopCircleImage with the shared
                // cornerRadius and ico_default as the placeholder.
                FrescoUtil.displayTopCircleImage(fragment.getActivity(), sdvImage, imageUrl,
                        R.mipmap.ico_default, cornerRadius);
                // Product name.
                TextView tvName = view.findViewById(R.id.tv_name);
                tvName.setText(Util.getValue(item.getProduct_name()));
                // Spec name.
                TextView tvModel = view.findViewById(R.id.tv_model);
                // The spec name is left blank when the spec is missing or its name contains the
                // fixed marker text.
                if (item.getSpec() == null || Util.getValue(item.getSpec().getName()).contains("默认")) {
                    tvModel.setText("");
                } else {
                    tvModel.setText(item.getSpec().getName());
                }
                // Price.
                TextView tvAmount = view.findViewById(R.id.tv_amount);
                // The item amount is placed into the rmb_price string resource.
                tvAmount.setText(fragment.getString(R.string.rmb_price, Util.getValue(item.getAmount())));
                // Quantity.
                TextView tvCount = view.findViewById(R.id.tv_count);
                // The quantity is shown after a multiplication sign, for example "×2".
                tvCount.setText("×" + Util.getValue(item.getQuantity()));
                // Add to list.
                llItem.addView(view, lp);
            }
        }
    }

    /**
     * Bind action buttons based on order status.
     */
    private void bindActionButtons(BaseViewHolder holder, OrderBean bean) {
        // Hide all buttons first.
        holder.setVisibilityCode(R.id.ll_button, View.GONE)
                .setVisibilityCode(R.id.btn_cancel_order, View.GONE)
                .setVisibilityCode(R.id.btn_continue_pay, View.GONE)
                .setVisibilityCode(R.id.btn_apply_refund, View.GONE)
                .setVisibilityCode(R.id.btn_view_express, View.GONE)
                .setVisibilityCode(R.id.btn_confirm_received, View.GONE);
        // Show different buttons based on status.
        switch (Util.getValue(bean.getOrder_status())) {
            // Unpaid.
            case "待付款":
                // The status text is matched exactly. The ll_button container is made visible
                // together with the buttons, because it was hidden above and would otherwise hide
                // them all.
                holder.setVisibilityCode(R.id.ll_button, View.VISIBLE)
                        .setVisibilityCode(R.id.btn_cancel_order, View.VISIBLE)
                        .setVisibilityCode(R.id.btn_continue_pay, View.VISIBLE);
                break;
            // Pending Shipment.
            case "待发货":
                holder.setVisibilityCode(R.id.ll_button, View.VISIBLE)
                        .setVisibilityCode(R.id.btn_apply_refund, View.VISIBLE);
                break;
            // Pending Receipt.
            case "待收货":
                holder.setVisibilityCode(R.id.ll_button, View.VISIBLE)
                        .setVisibilityCode(R.id.btn_view_express, View.VISIBLE)
                        .setVisibilityCode(R.id.btn_confirm_received, View.VISIBLE);
                break;
            // Other statuses: buttons stay hidden.
            default:
                break;
        }
        // Cancel order.
        holder.setOnClickListener(R.id.btn_cancel_order, view -> {
            // Listeners are set on every button even when it is hidden; this guard drops taps once
            // the fragment is gone, detached or its activity is finishing.
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            fragment.confirmCancelOrder(bean);
        });
        // Continue pay.
        holder.setOnClickListener(R.id.btn_continue_pay, view -> {
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            fragment.showPayTypePopup(bean);
        });
        // Apply refund.
        holder.setOnClickListener(R.id.btn_apply_refund, view -> {
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            fragment.confirmApplyRefund(bean);
        });
        // To view express.
        holder.setOnClickListener(R.id.btn_view_express, view -> {
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            // Opens tracking for this order by its order id.
            ExpressActivity.start(fragment.getActivity(), bean.getOrder_id());
        });
        // Confirm receive.
        holder.setOnClickListener(R.id.btn_confirm_received, view -> {
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            fragment.confirmReceiveGoods(bean);
        });
        // Click card.
        holder.setOnClickListener(R.id.ll_root, view -> {
            if (fragment == null || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
                return;
            }
            // A tap anywhere on the card opens the order detail by order id.
            OrderDetailActivity.start(fragment.getActivity(), bean.getOrder_id());
        });
    }
}
