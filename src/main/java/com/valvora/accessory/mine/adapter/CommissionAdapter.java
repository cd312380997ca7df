/*
 * Fills each commission row of a SuperBaseAdapter list from a CommissionBean, then colours the
 * status text by its value. Every position uses one layout. The avatar corner radius is converted
 * from 8 dp to pixels once in the constructor and reused for every row.
 */
package com.valvora.accessory.mine.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.CommissionBean;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class CommissionAdapter extends SuperBaseAdapter<CommissionBean> {

    public Context context;
    /**
     * Avatar corner radius in pixels, computed once from 8 dp.
     */
    public int cornerRadius;

    public CommissionAdapter(Context context, List<CommissionBean> list) {
        super(context, list);
        this.context = context;
        cornerRadius = DisplayUtil.getInstance().dip2px(context, 8.0F);
    }

    @Override
    public void convert(BaseViewHolder holder, CommissionBean item, int position) {
        // The name falls back to the phone number when the nickname is empty. The order amount is
        // not read from the bean: it is the unit price times the quantity, each parsed with
        // Util.getFloat, so 12.5 and 3 give 37.5 before formatting into rmb_price.
        holder.setText(R.id.tv_name, Util.getValue(TextUtils.isEmpty(item.getUser_nickname()) ? item.getUser_phone() : item.getUser_nickname()))
                .loadRoundedImageHierarchy(R.id.sdv_headportrait, item.getUser_avatar(), R.mipmap.ico_headportrait, cornerRadius)
                .setText(R.id.tv_goods_name, Util.getValue(item.getProduct_name()))
                .setText(R.id.tv_order_amount, context.getString(R.string.rmb_price, Util.getDecimalFormat(Util.getFloat(item.getUnit_price()) * Util.getFloat(item.getQuantity()))))
                .setText(R.id.tv_goods_count, Util.getValue(item.getQuantity()))
                .setText(R.id.tv_commission_amount, context.getString(R.string.rmb_price, Util.getValue(item.getAmount())))
                .setText(R.id.tv_commission_status, Util.getValue(item.getStatus()))
                .setText(R.id.tv_order_time, Util.getValue(item.getCreated_at()));
        //修改状态颜色
        if (Util.getValue(item.getStatus()).equals("已结算")) {
            // The status is matched as exact text. A status spelled any other way, or empty, falls
            // through to the neutral colour.
            holder.setTextColorCompat(R.id.tv_commission_status, R.color.color_24c372);
        } else if (Util.getValue(item.getStatus()).equals("已退款")) {
            holder.setTextColorCompat(R.id.tv_commission_status, R.color.color_ff9a0c);
        } else {
            // Every branch sets a colour, so a recycled row never keeps the status colour of the
            // item it showed before.
            holder.setTextColorCompat(R.id.tv_commission_status, R.color.color_333333);
        }
    }

    @Override
    public int getItemViewLayoutId(int position, CommissionBean item) {
        // One row layout is used no matter the position or the item.
        return R.layout.item_commission;
    }
}
