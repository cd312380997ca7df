/*
 * Lists shipping options on the order confirmation screen as item_express rows. An option counts
 * as unavailable when it has no total shipping fee or is not supported; such rows are greyed out
 * with a status message, and tapping them only shows a toast. Available rows show their fee and
 * act as a single choice: tapping an unselected one marks it selected, clears the flag on every
 * other item in dataList and redraws the list.
 */
package com.valvora.accessory.order.adapter;

import android.text.TextUtils;
import android.view.View;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.ExpressBean;
import com.valvora.accessory.order.activity.OrderConfirmActivity;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

/**
 * @Description: Express Adapter.
 */
public class ExpressAdapter extends SuperBaseAdapter<ExpressBean> {
    public OrderConfirmActivity activity;

    public ExpressAdapter(OrderConfirmActivity activity, List<ExpressBean> data) {
        super(activity, data);
        this.activity = activity;
    }

    @Override
    public int getItemViewLayoutId(int position, ExpressBean item) {
        return R.layout.item_express;
    }

    @Override
    public void convert(BaseViewHolder holder, ExpressBean bean, int position) {
        holder.setText(R.id.tv_name, Util.getValue(bean.getName()));
        // Both unavailable conditions share the grey text, the disabled background and the hidden
        // price.
        if (TextUtils.isEmpty(bean.getTotal_shipping_fee()) || !bean.isIs_support()) {
            holder.setTextColorCompat(R.id.tv_name, R.color.color_999999);
            holder.findView(R.id.ll_root).setBackgroundResource(R.drawable.unable_shape);
            holder.setVisibilityCode(R.id.tv_status, View.VISIBLE);
            holder.setVisibilityCode(R.id.tv_price, View.GONE);
            holder.setTextColorCompat(R.id.tv_name, R.color.color_999999)
                    .setTextColorCompat(R.id.tv_status, R.color.color_999999);
            // The empty-fee case is checked first, so a row with no fee shows the address hint
            // even when it is also unsupported.
            if (TextUtils.isEmpty(bean.getTotal_shipping_fee())) {
                holder.setTextRes(R.id.tv_status, R.string.select_address_tips);
            } else {
                holder.setTextRes(R.id.tv_status, R.string.not_support);
            }
        } else {
            holder.setTextColorCompat(R.id.tv_name, R.color.color_333333);
            // The selector background draws its selected state from setSelected below; both
            // branches set that state because rows are recycled.
            holder.findView(R.id.ll_root).setBackgroundResource(R.drawable.express_selector);
            if (bean.isSelect()) {
                holder.findView(R.id.ll_root).setSelected(true);
            } else {
                holder.findView(R.id.ll_root).setSelected(false);
            }
            holder.setVisibilityCode(R.id.tv_status, View.GONE);
            holder.setVisibilityCode(R.id.tv_price, View.VISIBLE);
            // Show price.
            holder.setText(R.id.tv_price, activity.getString(R.string.rmb_price,
                    Util.getValue(bean.getTotal_shipping_fee())));
        }
        // Select Express
        holder.setOnClickListener(R.id.ll_root, view -> {
            // This uses the same test and order as the binding above, so the toast matches the
            // status text shown on the row.
            if (TextUtils.isEmpty(bean.getTotal_shipping_fee()) || !bean.isIs_support()) {
                if (TextUtils.isEmpty(bean.getTotal_shipping_fee())) {
                    Util.showToast(activity, R.string.select_address_tips);
                } else {
                    Util.showToast(activity, R.string.goods_not_support);
                }
            } else {
                // Tapping the option that is already selected does nothing and skips the redraw.
                if (!bean.isSelect()) {
                    for (ExpressBean info : dataList) {
                        // Every item whose id equals the tapped one is selected and all others are
                        // cleared, so at most one id stays selected.
                        if (Util.getValue(info.getId()).equals(bean.getId())) {
                            info.setSelect(true);
                        } else {
                            info.setSelect(false);
                        }
                    }
                    notifyDataSetChanged();
                    if (activity != null && !activity.isFinishing()) {
                    }
                }
            }

        });
    }
}
