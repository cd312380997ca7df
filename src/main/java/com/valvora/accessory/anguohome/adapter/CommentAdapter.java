/*
 * Supplies one item_comment row per CommentBean for the warehouse detail list, filling avatar,
 * display name, text and a read-only rating, and drawing the divider under every row except the
 * last.
 */
package com.valvora.accessory.anguohome.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.CommentBean;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class CommentAdapter extends SuperBaseAdapter<CommentBean> {
    public Context context;//上下文参数

    public CommentAdapter(Context context, List<CommentBean> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId(int position, CommentBean data) {
        return R.layout.item_comment;
    }

    @Override
    public void convert(BaseViewHolder holder, CommentBean data, int position) {

        // The nickname falls back to the phone number when the user name is empty.
        holder.loadCircleImage(R.id.sdv_headportrait, data.getUser_avatar(), R.mipmap.ico_headportrait)
                .setText(R.id.tv_nickname, Util.getValue(TextUtils.isEmpty(data.getUser_name()) ? data.getUser_phone() : data.getUser_name()))
                .setText(R.id.tv_comment_content, Util.getValue(data.getContent()));
        RatingBar rbScore = holder.findView(R.id.rb_score);
        rbScore.setRating(Util.getFloat(data.getRating()));
        rbScore.setIsIndicator(true);
        //底部线条
        if (position == dataList.size() - 1) {
            holder.setVisibilityCode(R.id.vw_line, View.GONE);
        } else {
            holder.setVisibilityCode(R.id.vw_line, View.VISIBLE);
        }
    }

}
