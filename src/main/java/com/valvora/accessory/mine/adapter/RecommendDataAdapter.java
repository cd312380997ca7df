package com.valvora.accessory.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.RecommendDataBean;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

/**
 * Shows one invited user per row; the avatar corner radius is 11dp converted to pixels once.
 */
public class RecommendDataAdapter extends SuperBaseAdapter<RecommendDataBean> {

    public Context context;
    public int cornerRadius;

    public RecommendDataAdapter(Context context, List<RecommendDataBean> list) {
        super(context, list);
        this.context = context;
        cornerRadius = DisplayUtil.getInstance().dip2px(context, 11.0F);
    }

    @Override
    public void k(BaseViewHolder holder, RecommendDataBean item, int position) {
        holder.H(R.id.tv_user_nickname, TextUtils.isEmpty(item.getNickname()) ? context.getString(R.string.unset) : Util.getValue(item.getNickname()))
                .H(R.id.tv_user_mobile, Util.getValue(item.getPhone()))
                .H(R.id.tv_invite_time, Util.getValue(item.getParent_at()));
        // Rows are recycled, so both views' visibility is set in each branch. Without an avatar,
        // the placeholder text view replaces the image.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            holder.u(R.id.sv_header, item.getAvatar(), R.mipmap.ico_headportrait, cornerRadius);
            holder.M(R.id.sv_header, View.VISIBLE);
            holder.M(R.id.tv_unset, View.GONE);
        } else {
            holder.M(R.id.sv_header, View.GONE);
            holder.M(R.id.tv_unset, View.VISIBLE);
        }
    }

    @Override
    public int p(int viewType, RecommendDataBean item) {
        return R.layout.item_recommend_data;
    }

}
