/*
 * Binds RecommendDataBean items to rows that show nickname, phone and invite time, plus either a
 * rounded avatar or a placeholder label. The avatar radius is 11 dp, converted to pixels once in
 * the constructor. Every row uses the same layout.
 */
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

public class RecommendDataAdapter extends SuperBaseAdapter<RecommendDataBean> {

    public Context context;
    public int cornerRadius;

    public RecommendDataAdapter(Context context, List<RecommendDataBean> list) {
        super(context, list);
        this.context = context;
        cornerRadius = DisplayUtil.getInstance().dip2px(context, 11.0F);
    }

    @Override
    public void convert(BaseViewHolder holder, RecommendDataBean item, int position) {
        // An empty or null nickname shows the localized unset text instead of a blank.
        holder.setText(R.id.tv_user_nickname, TextUtils.isEmpty(item.getNickname()) ? context.getString(R.string.unset) : Util.getValue(item.getNickname()))
                .setText(R.id.tv_user_mobile, Util.getValue(item.getPhone()))
                .setText(R.id.tv_invite_time, Util.getValue(item.getParent_at()));
        // Both branches set the visibility of both views, so a recycled row never shows the avatar
        // and the placeholder together or keeps the previous item's state.
        if (!TextUtils.isEmpty(item.getAvatar())) {
            holder.loadRoundedImageHierarchy(R.id.sv_header, item.getAvatar(), R.mipmap.ico_headportrait, cornerRadius);
            holder.setVisibilityCode(R.id.sv_header, View.VISIBLE);
            holder.setVisibilityCode(R.id.tv_unset, View.GONE);
        } else {
            // Without an avatar URL no image is loaded, and the placeholder label takes the
            // image's place.
            holder.setVisibilityCode(R.id.sv_header, View.GONE);
            holder.setVisibilityCode(R.id.tv_unset, View.VISIBLE);
        }
    }

    @Override
    public int getItemViewLayoutId(int position, RecommendDataBean item) {
        return R.layout.item_recommend_data;
    }

}
