/*
 * Shows VIP plan options as cards sized three across and keeps track of one selected card. convert
 * sets each card's width, makes the first default-flagged item the selection while nothing is
 * selected yet, highlights the selected card and fills in name, price and description. A tap
 * stores that card's position in the shared selectedPosition field and rebinds every row.
 * getSelectedBean reads the same field back, giving null when it does not point at an item.
 */
package com.valvora.accessory.vip.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.VipConfigBean;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class OpenVipAdapter extends SuperBaseAdapter<VipConfigBean> {

    public Context context;

    // Three items share the screen width minus 60dp of margins
    public int itemWidth = 0;
    /**
     * A value of -1 means nothing is selected yet; the default flag is honoured only while it
     * stays -1, so a user's tap is never overridden by a default item.
     */
    public int selectedPosition = -1;

    public OpenVipAdapter(Context ctx, List<VipConfigBean> datas) {
        super(ctx, datas);
        this.context = ctx;
        // Example: if dip2px turns 60 into 180 on a 1080px screen, each card gets (1080 - 180) / 3
        // = 300px, and integer division drops any remainder.
        itemWidth = (DisplayUtil.getInstance().getScreenWidth(context) - DisplayUtil.getInstance().dip2px(context, 60)) / 3;
    }

    @Override
    public int getItemViewLayoutId(int position, VipConfigBean item) {
        return R.layout.item_report_vip;
    }

    @Override
    public void convert(BaseViewHolder holder, VipConfigBean item, final int position) {
        ViewGroup.LayoutParams layoutParams = holder.findView(R.id.ll_root).getLayoutParams();
        layoutParams.width = itemWidth;
        holder.findView(R.id.ll_root).setLayoutParams(layoutParams);

        // When several items are flagged default, only the first one bound while the selection is
        // still -1 wins.
        if (Util.getValue(item.getIs_default()).equals("true") && selectedPosition == -1) {
            selectedPosition = position;
        }
        if (selectedPosition == position) {
            holder.findView(R.id.ll_root).setSelected(true);
        } else {
            holder.findView(R.id.ll_root).setSelected(false);
        }

        holder.setText(R.id.tv_title, Util.getValue(item.getName()))
                .setText(R.id.tv_price, context.getString(R.string.rmb) + Util.getValue(item.getPrice()))
                .setText(R.id.tv_des, Util.getValue(item.getDescription()));

        ((TextView) holder.findView(R.id.tv_des)).setHighlightColor(Color.TRANSPARENT);

        // The lambda captures the position from this bind, and notifyDataSetChanged rebinds all
        // rows so the card that was selected before loses its highlight.
        holder.findView(R.id.ll_root).setOnClickListener(v -> {
            selectedPosition = position;
            notifyDataSetChanged();
        });
    }

    public VipConfigBean getSelectedBean() {
        // Covers both the unselected -1 and a position left past the end after the list gets
        // shorter.
        if (selectedPosition < 0 || selectedPosition > dataList.size() - 1) {
            return null;
        } else {
            return dataList.get(selectedPosition);
        }
    }
}
