/*
 * Binds each GoodsBean to an item_goods row: cover image, name, prices from the first spec, a
 * joined feature-tag line, service-tag chips, a status badge and a buy button. Each optional view
 * has its visibility set on both branches, so a recycled row does not keep the look of a previous
 * item. The buy button and the whole row both open GoodsDetailActivity with the item id.
 */
package com.valvora.accessory.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.GoodsBean;
import com.valvora.accessory.goods.activity.GoodsDetailActivity;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.FlowLayout;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class GoodsAdapter extends SuperBaseAdapter<GoodsBean> {

    /**
     * Kept for dip-to-pixel conversion, for building tag TextViews and for starting the detail
     * screen from click handlers.
     */
    public Context context;
    public int spacing = 0;

    public GoodsAdapter(Context context, List<GoodsBean> list) {
        super(context, list);
        this.context = context;
        spacing = DisplayUtil.getInstance().dip2px(context, 8);
    }

    @Override
    public int getItemViewLayoutId(int position, GoodsBean goodsBean) {
        // Every position uses the same row layout, so the position and bean are not consulted.
        return R.layout.item_goods;
    }

    @Override
    public void convert(BaseViewHolder holder, GoodsBean item, int position) {

        // Only the first spec's prices are shown, and both fall back to "0" when specs is null or
        // empty; for example, specs [A(price 99, member_price 89), B] shows 99 and 89 and ignores
        // B.
        holder.loadImage(R.id.sdv_goods, item.getCover_image(), R.mipmap.ico_default)
                .setText(R.id.tv_name, Util.getValue(item.getName()))
                .setText(R.id.tv_price, item.getSpecs() != null && item.getSpecs().size() > 0 ? Util.getValue(item.getSpecs().get(0).getPrice()) : "0") //零售价
                .setText(R.id.tv_vip_price, item.getSpecs() != null && item.getSpecs().size() > 0 ? Util.getValue(item.getSpecs().get(0).getMember_price()) : "0"); //会员价

        if (item.getFeature_tags() != null && item.getFeature_tags().size() > 0) {
            holder.setVisibilityCode(R.id.tv_des, View.VISIBLE);
            // Tags are joined with " | " and no separator after the last index, so ["a", "b", "c"]
            // becomes "a | b | c".
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < item.getFeature_tags().size(); i++) {
                sb.append(item.getFeature_tags().get(i));
                if (i < item.getFeature_tags().size() - 1) {
                    sb.append(" | ");
                }
            }
            holder.setText(R.id.tv_des, sb.toString());
        } else {
            holder.setVisibilityCode(R.id.tv_des, View.GONE);
        }

        if (item.getService_tags() != null && item.getService_tags().size() > 0) {
            FlowLayout flowLayout = holder.findView(R.id.fl_des);
            flowLayout.setVisibility(View.VISIBLE);
            // The holder may be recycled from another item, so chips left from its last bind are
            // removed before new ones are added.
            flowLayout.removeAllViews();
            // 5dp in pixels, used as each chip's bottom and right margin and as its left and right
            // padding.
            int px = DisplayUtil.getInstance().dip2px(context, 5);
            // One styled TextView chip per service tag, 11dp text, added to the FlowLayout in list
            // order.
            for (String tag : item.getService_tags()) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = px;
                layoutParams.rightMargin = px;
                TextView textView = new TextView(context);
                textView.setText(tag);
                Util.setTextColor(context, textView, R.color.color_666666);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                textView.setPadding(px, 0, px, 0);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.bg_white_2_shape);
                flowLayout.addView(textView, layoutParams);
            }
        } else {
            holder.setVisibilityCode(R.id.fl_des, View.GONE);
        }

        // The sold-out status turns both the badge and the buy button grey and shows the replenish
        // text in each.
        if (Util.getValue(item.getStatus()).equals("售罄")) {
            holder.setVisibilityCode(R.id.tv_sold_out, View.VISIBLE);
            holder.findView(R.id.tv_sold_out).setBackgroundResource(R.drawable.grey_shape);
            holder.setTextRes(R.id.tv_sold_out, R.string.replenish);
            holder.findView(R.id.btn_buy).setBackgroundResource(R.drawable.btn_grey_selector);
            ((Button) holder.findView(R.id.btn_buy)).setText(R.string.replenish);
        } else {
            // When not sold out, the badge shows the delivery time if there is one and is hidden
            // otherwise.
            if (!TextUtils.isEmpty(item.getDelivery_time())) {
                holder.setVisibilityCode(R.id.tv_sold_out, View.VISIBLE);
                holder.findView(R.id.tv_sold_out).setBackgroundResource(R.drawable.shape_666);
                holder.setText(R.id.tv_sold_out,Util.getValue(item.getDelivery_time()));
            } else {
                holder.setVisibilityCode(R.id.tv_sold_out, View.GONE);
            }
            // The button background and text are reset here because a recycled row may still show
            // the grey replenish look.
            holder.findView(R.id.btn_buy).setBackgroundResource(R.drawable.btn_black_selector);
            ((Button) holder.findView(R.id.btn_buy)).setText(R.string.buy_now);
        }

        // Both listeners capture this bind's item, so a re-bind replaces them with the new item's
        // id.
        holder.findView(R.id.btn_buy).setOnClickListener(view -> {
            GoodsDetailActivity.start(context, item.getId());
        });

        holder.findView(R.id.ll_root).setOnClickListener(view -> {
            GoodsDetailActivity.start(context, item.getId());
        });
    }
}
