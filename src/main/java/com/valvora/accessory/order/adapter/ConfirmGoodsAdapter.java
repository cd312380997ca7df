/*
 * Renders the products of an order confirmation as item_confirm_goods rows, with prices in regular
 * or member mode, image, shipping notes and quantity buttons. Switching modes through
 * setMemberPriceMode redraws every row. Decreasing the quantity edits the bean in place and asks
 * OrderConfirmActivity to recompute totals and update the cart. Increasing it first sends a
 * purchase-limit request, and its QuantityUpdateCallback receives this adapter, the button, the
 * bean and the proposed quantity.
 */
package com.valvora.accessory.order.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.ShopCartBean;
import com.valvora.accessory.order.activity.OrderConfirmActivity;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.net.ApiService;
import app.net.RetrofitClient;
import app.order.confirm.QuantityUpdateCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: Order Confirm Adapter.
 */
public class ConfirmGoodsAdapter extends SuperBaseAdapter<ShopCartBean> {
    public OrderConfirmActivity activity;
    /**
     * This flag is read on every bind, so changing the field directly without a refresh leaves
     * rows showing the old mode.
     */
    public boolean memberPriceMode = false; // false: Regular pricing, true: Membership pricing.

    public ConfirmGoodsAdapter(OrderConfirmActivity activity, List<ShopCartBean> data) {
        // The base adapter gets its Context from activity.getActivity(), while the field keeps the
        // OrderConfirmActivity itself.
        super(activity.getActivity(), data);
        this.activity = activity;
    }

    @Override
    public int getItemViewLayoutId(int position, ShopCartBean item) {
        return R.layout.item_confirm_goods;
    }

    public void setMemberPriceMode(boolean memberPriceMode) {
        this.memberPriceMode = memberPriceMode;
        // A full refresh is needed because the price text of every row depends on this flag.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, ShopCartBean bean, int position) {
        holder.setText(R.id.tv_name, Util.getValue(bean.getProduct_name()))
                .setText(R.id.tv_count, Util.getValue(bean.getQuantity()));
        // Spec name.
        if (bean.getSpec() == null || Util.getValue(bean.getSpec().getName()).contains("默认")) {
            holder.setText(R.id.tv_model, "");
        } else {
            holder.setText(R.id.tv_model, Util.getValue(bean.getSpec().getName()));
        }
        if (memberPriceMode) {
            // Whole quantity at member price, or a mix of member and regular price.
            if(Util.getInt(bean.getMember_price_quantity()) == Util.getInt(bean.getQuantity())) {
                holder.setText(R.id.tv_show_price, bean.getSpec() == null ? "0" : Util.getValue(bean.getSpec().getMember_price()))
                        .setText(R.id.tv_count_des, activity.getString(R.string.total_amount, bean.getSpec() == null ? "0" :
                                Util.getDecimalFormat(Util.getFloat(bean.getQuantity()) * Util.getFloat(bean.getSpec().getMember_price()))));
            } else {
                // The mixed case shows a weighted average unit price. For example, 2 units at
                // member price 80 and 1 at regular price 100, with a quantity of 3, give 2*80 +
                // 1*100 = 260 in total and 260 / 3 ≈ 86.67 per unit. Each value is formatted by
                // Util.getDecimalFormat, and the total line also shows both quantities.
                holder.setText(R.id.tv_show_price, Util.getDecimalFormat(bean.getSpec() == null ? 0.0f :
                        (Util.getFloat(bean.getMember_price_quantity()) * Util.getFloat(bean.getSpec().getMember_price())
                                + Util.getFloat(bean.getRegular_price_quantity()) * Util.getFloat(bean.getSpec().getPrice())) / Util.getInt(bean.getQuantity())))
                        .setText(R.id.tv_count_des, activity.getString(R.string.vip_total_amount, Util.getValue(bean.getMember_price_quantity()),
                                Util.getValue(bean.getRegular_price_quantity()), bean.getSpec() == null ? "0" :
                                Util.getDecimalFormat(Util.getFloat(bean.getMember_price_quantity()) * Util.getFloat(bean.getSpec().getMember_price())
                                        + Util.getFloat(bean.getRegular_price_quantity()) * Util.getFloat(bean.getSpec().getPrice()))));
            }
            // Regular price.
            holder.setText(R.id.tv_price, activity.getString(R.string.rmb_price, bean.getSpec() == null ? "0" : Util.getValue(bean.getSpec().getPrice())))
                    .setVisibilityCode(R.id.tv_price, View.VISIBLE);
            // Strike through the regular price.
            ((TextView) holder.findView(R.id.tv_price)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((TextView) holder.findView(R.id.tv_price)).getPaint().setAntiAlias(true);
        } else {
            // Regular mode hides the struck-through price view, so only the spec price and the
            // quantity times that price are shown; any strike flag left on a recycled row stays
            // hidden.
            holder.setText(R.id.tv_show_price, bean.getSpec() == null ? "0" : Util.getValue(bean.getSpec().getPrice()))
                    .setVisibilityCode(R.id.tv_price, View.GONE)
                    .setText(R.id.tv_count_des, activity.getString(R.string.total_amount, bean.getSpec() == null ? "0" :
                            Util.getDecimalFormat(Util.getFloat(bean.getQuantity()) * Util.getFloat(bean.getSpec().getPrice()))));
        }
        // Image.
        if (bean.getSpec() == null || TextUtils.isEmpty(bean.getSpec().getImage())) {
            // The cover image is used when there is no spec or the spec has no image; ico_default
            // is the placeholder.
            holder.loadImage(R.id.sdv_goods, bean.getCover_image(), R.mipmap.ico_default);
        } else {
            holder.loadImage(R.id.sdv_goods, bean.getSpec().getImage(), R.mipmap.ico_default);
        }
        // Is free express fee.
        if (bean.getShipping_template() != null &&
                Util.getValue(bean.getShipping_template().getName()).contains("免邮")) {
            // The free-shipping tag is shown only when the template name contains the marker text
            // tested above.
            holder.setVisibilityCode(R.id.tv_free_express, View.VISIBLE);
        } else {
            holder.setVisibilityCode(R.id.tv_free_express, View.GONE);
        }
        // Show the notice when the product does not join free shipping and the order has several products.
        if (Util.getValue(bean.getIs_join_free_ship()).equals("false") && dataList.size() > 1) {
            // Only the exact string "false" shows this notice, and a single-product order never
            // shows it.
            holder.setVisibilityCode(R.id.tv_not_free_express_fee, View.VISIBLE);
        } else {
            holder.setVisibilityCode(R.id.tv_not_free_express_fee, View.GONE);
        }

        // Subtract quantity.
        holder.findView(R.id.tv_reduce).setOnClickListener(view -> {
            // The quantity changes in steps of min_buy_num and never drops below it. With quantity
            // 5 and minimum 2 it becomes 3; from 3 it computes 1 and clamps to 2. At the minimum a
            // tap does nothing.
            if (Util.getInt(bean.getQuantity()) > Util.getInt(bean.getMin_buy_num())) {
                int count = Util.getInt(bean.getQuantity()) - (Util.getInt(bean.getMin_buy_num()));
                bean.setQuantity("" + (count < Util.getInt(bean.getMin_buy_num()) ?
                        Util.getInt(bean.getMin_buy_num()) : count));
                // The row list is redrawn with the new quantity first; totals and the cart update
                // run only while the activity is alive.
                notifyDataSetChanged();
                if (activity != null && !activity.isFinishing()) {
                    activity.setTotalInfo();
                    activity.updateShopCart(bean);

                }
            }
        });
        // Add quantity.
        holder.findView(R.id.tv_plus).setOnClickListener(view -> {
            // Disable the button until the check returns.
            view.setEnabled(false);
            // The proposed quantity is one min_buy_num step higher, but the bean is not changed
            // here; the request carries it as a string with product_id.
            int count = Util.getInt(bean.getQuantity()) + (Util.getInt(bean.getMin_buy_num()));
            // Check purchase restrictions.
            Map<String, String> params = new HashMap<>();
            params.put("product_id", bean.getProduct_id());
            params.put("quantity", count + "");
            // enqueue runs the check asynchronously, so the result arrives later in
            // QuantityUpdateCallback.
            RetrofitClient.createService(ApiService.class)
                    .checkPurchaseLimit(params)
                    .enqueue(new QuantityUpdateCallback(ConfirmGoodsAdapter.this, view, bean, count));
        });
    }

    /**
     * Static accessor that returns the activity held by the given adapter.
     */
    public static OrderConfirmActivity getConfirmActivity(ConfirmGoodsAdapter adapter) {
        return adapter.activity;
    }

}
