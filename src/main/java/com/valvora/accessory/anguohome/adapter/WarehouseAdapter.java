/*
 * Fills one item_warehouse row per WarehouseBean: name, joined address, hours, distance and white
 * service tags, plus buttons that navigate to or call the warehouse, while tapping the row opens
 * WareHouseDetailActivity with that bean. Row 0 is set apart from the rest by selecting its root
 * and showing tv_first. Because rows are recycled, convert sets each visibility and selection in
 * both branches, rebuilds the tags, and replaces the listeners on every bind.
 */
package com.valvora.accessory.anguohome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvora.accessory.R;
import com.valvora.accessory.anguohome.activity.WareHouseDetailActivity;
import com.valvora.accessory.bean.WarehouseBean;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.FlowLayout;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class WarehouseAdapter extends SuperBaseAdapter<WarehouseBean> {

    public Context context;//上下文参数

    public WarehouseAdapter(Context context, List<WarehouseBean> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId(int position, WarehouseBean data) {
        return R.layout.item_warehouse;
    }

    @Override
    public void convert(BaseViewHolder holder, WarehouseBean data, int position) {
        holder.setText(R.id.tv_name, Util.getValue(data.getAgent_name()))
                .setText(R.id.tv_address, Util.getValue(data.getProvince()) + Util.getValue(data.getCity()) + Util.getValue(data.getDistrict()) + Util.getValue(data.getAddress()))
                .setText(R.id.tv_time, context.getString(R.string.business_hours, Util.getValue(data.getBusiness_time())))
                .setText(R.id.tv_distance, Util.getValue(data.getDistance()));
        // An empty distance hides the view instead of showing blank text.
        if (TextUtils.isEmpty(data.getDistance())) {
            holder.setVisibilityCode(R.id.tv_distance, View.GONE);
        } else {
            holder.setVisibilityCode(R.id.tv_distance, View.VISIBLE);
        }
        // Only the first row is marked; the else branch resets a recycled first row when it
        // reappears at another position.
        if (position == 0) {
            holder.findView(R.id.rl_root).setSelected(true);
            holder.setVisibilityCode(R.id.tv_first, View.VISIBLE);
        } else {
            holder.findView(R.id.rl_root).setSelected(false);
            holder.setVisibilityCode(R.id.tv_first, View.GONE);
        }
        //描述
        if (data.getDefaultSupport_service() != null && data.getDefaultSupport_service().size() > 0) {
            FlowLayout fl_des = holder.findView(R.id.fl_des);
            fl_des.setVisibility(View.VISIBLE);
            // A recycled row still holds the previous bean's tags, so they are removed before this
            // bean's are added.
            fl_des.removeAllViews();
            int padding = DisplayUtil.getInstance().dip2px(context, 5);
            for (String text : data.getDefaultSupport_service()) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = padding;
                layoutParams.rightMargin = padding;
                TextView textView = new TextView(context);
                textView.setText(text);
                Util.setTextColor(context, textView, R.color.white);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                textView.setPadding(padding, 0, padding, 0);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundResource(R.drawable.warehouse_tag_shape);
                fl_des.addView(textView, layoutParams);
            }
        } else {
            holder.setVisibilityCode(R.id.fl_des, View.GONE);
        }
        //地图
        holder.findView(R.id.iv_map).setOnClickListener(v -> Util.navigate(context, Util.getValue(data.getLatitude()), Util.getValue(data.getLongitude())));
        //打电话
        holder.findView(R.id.iv_tel).setOnClickListener(v -> Util.call(context, Util.getValue(data.getPhone())));
        // Passes the list's bean; the detail screen draws it at once and then loads the full
        // record by its id.
        holder.findView(R.id.rl_root).setOnClickListener(v -> WareHouseDetailActivity.start(context, data));
    }
}
