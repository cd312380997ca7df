/*
 * Draws a vertical tracking timeline from a list of TrackItem entries, one item_express_info row
 * each. Position 0 is shown as the current step with the ongoing flag and the color_24c372 text
 * color. The last position closes the line, and middle rows show both connector views in grey. The
 * content text is made clickable through LinkMovementMethod, the LinkMovementClickMethod touch
 * listener and a transparent highlight.
 */
package com.valvora.accessory.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.OrderDetailBean;
import com.valvora.accessory.util.LinkMovementClickMethod;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

/**
 * @Description: Express Information Adapter.
 */
public class ExpressInfoAdapter extends SuperBaseAdapter<OrderDetailBean.ExpressInfo.TrackItem> {
    public Context context;

    public ExpressInfoAdapter(Context context, List<OrderDetailBean.ExpressInfo.TrackItem> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId(int position, OrderDetailBean.ExpressInfo.TrackItem item) {
        return R.layout.item_express_info;
    }

    @Override
    public void convert(BaseViewHolder holder, OrderDetailBean.ExpressInfo.TrackItem bean, int position) {
        // The content passes through Util.getContent with the context before display; the time is
        // shown as given.
        holder.setText(R.id.tv_content, Util.getContent(context, bean.getContext()))
                .setText(R.id.tv_date_time, Util.getValue(bean.getTime()));
        // Past logistics flag by default.
        ((ImageView) holder.findView(R.id.iv_flag)).setImageResource(R.mipmap.ico_past_logistics);
        // Set link.
        ((TextView) holder.findView(R.id.tv_content)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) holder.findView(R.id.tv_content)).setOnTouchListener(new LinkMovementClickMethod());
        ((TextView) holder.findView(R.id.tv_content)).setHighlightColor(Color.TRANSPARENT);
        // The flag is reset to the past icon before this branch because rows are recycled. The
        // first row hides its top view, and with a one-item list it hides the bottom view too.
        if (position == 0) {
            holder.findView(R.id.vw_top).setVisibility(View.INVISIBLE);
            if (dataList.size() == 1) {
                holder.findView(R.id.vw_bottom).setVisibility(View.INVISIBLE);
            } else {
                holder.findView(R.id.vw_bottom).setVisibility(View.VISIBLE);
            }
            ((ImageView) holder.findView(R.id.iv_flag)).setImageResource(R.mipmap.ico_ongoing_logistics);
            ((TextView) holder.findView(R.id.tv_content)).setTextColor(context.getResources().getColor(R.color.color_24c372));
            ((TextView) holder.findView(R.id.tv_date_time)).setTextColor(context.getResources().getColor(R.color.color_24c372));
        } else if (position == dataList.size() - 1) {
            // The last row keeps the past flag and hides its bottom view; a one-item list never
            // reaches this branch because position 0 is handled first.
            holder.findView(R.id.vw_top).setVisibility(View.VISIBLE);
            holder.findView(R.id.vw_bottom).setVisibility(View.INVISIBLE);
            ((TextView) holder.findView(R.id.tv_content)).setTextColor(context.getResources().getColor(R.color.color_888888));
            ((TextView) holder.findView(R.id.tv_date_time)).setTextColor(context.getResources().getColor(R.color.color_888888));
        } else {
            // Middle rows make both views visible and set the grey text again, since a recycled
            // row may have been the first or last.
            holder.findView(R.id.vw_top).setVisibility(View.VISIBLE);
            holder.findView(R.id.vw_bottom).setVisibility(View.VISIBLE);
            ((TextView) holder.findView(R.id.tv_content)).setTextColor(context.getResources().getColor(R.color.color_888888));
            ((TextView) holder.findView(R.id.tv_date_time)).setTextColor(context.getResources().getColor(R.color.color_888888));
        }
    }
}
