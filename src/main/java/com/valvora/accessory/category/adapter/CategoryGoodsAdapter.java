/*
 * Binds GoodsBean items into product cards for the category screen: cover image, name, the first
 * spec's price and member price, joined feature tags, and a sold-out or delivery-time badge. The
 * add button opens the buy popup on the owning CategoryFragment, but sends users who are not
 * logged in to the login screen first. Tapping the card itself opens the goods detail screen for
 * the item's id.
 */
package com.valvora.accessory.category.adapter;

import android.text.TextUtils;
import android.view.View;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.GoodsBean;
import com.valvora.accessory.category.fragment.CategoryFragment;
import com.valvora.accessory.goods.activity.GoodsDetailActivity;
import com.valvora.accessory.login.activity.LoginActivity;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class CategoryGoodsAdapter extends SuperBaseAdapter<GoodsBean> {

    public CategoryFragment fragment;

    public CategoryGoodsAdapter(CategoryFragment fragment, List<GoodsBean> mDatas) {
        super(fragment.getActivity(), mDatas);
        this.fragment = fragment;
    }

    @Override
    public int getItemViewLayoutId(int position, GoodsBean item) {
        return R.layout.item_category_goods;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, GoodsBean bean, int position) {
        // Prices come from the first spec only. When the spec list is null or empty, both price
        // labels show "0".
        baseViewHolder.loadImage(R.id.sdv_goods, bean.getCover_image(), R.mipmap.ico_default)
                .setText(R.id.tv_name, Util.getValue(bean.getName()))
                .setText(R.id.tv_price, bean.getSpecs() != null && bean.getSpecs().size() > 0 ? Util.getValue(bean.getSpecs().get(0).getPrice()) : "0")
                .setText(R.id.tv_vip_price, bean.getSpecs() != null && bean.getSpecs().size() > 0 ? Util.getValue(bean.getSpecs().get(0).getMember_price()) : "0");
        if (bean.getFeature_tags() != null && bean.getFeature_tags().size() > 0) {
            baseViewHolder.setVisibilityCode(R.id.tv_des, View.VISIBLE);
            // Tags are joined with " | " between them and nothing after the last one, so [a, b, c]
            // becomes "a | b | c".
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < bean.getFeature_tags().size(); i++) {
                stringBuffer.append(bean.getFeature_tags().get(i));
                if (i < bean.getFeature_tags().size() - 1) stringBuffer.append(" | ");
            }
            baseViewHolder.setText(R.id.tv_des, stringBuffer.toString());
        } else {
            baseViewHolder.setVisibilityCode(R.id.tv_des, View.GONE);
        }
        // A status of "售罄" shows a grey badge with the replenish text and hides the add button, so
        // such items cannot reach the buy popup from this list.
        if (Util.getValue(bean.getStatus()).equals("售罄")) {
            baseViewHolder.setVisibilityCode(R.id.tv_sold_out, View.VISIBLE);
            baseViewHolder.findView(R.id.tv_sold_out).setBackgroundResource(R.drawable.grey_shape);
            baseViewHolder.setTextRes(R.id.tv_sold_out, R.string.replenish);
            baseViewHolder.setVisibilityCode(R.id.iv_add, View.GONE);
        } else {
            // Otherwise the badge shows the delivery time on a dark background when one is set.
            // The add button is made visible again because holders are recycled and may have
            // hidden it for a sold-out row.
            if (!TextUtils.isEmpty(bean.getDelivery_time())) {
                baseViewHolder.setVisibilityCode(R.id.tv_sold_out, View.VISIBLE);
                baseViewHolder.findView(R.id.tv_sold_out).setBackgroundResource(R.drawable.shape_666);
                baseViewHolder.setText(R.id.tv_sold_out, Util.getValue(bean.getDelivery_time()));
            } else baseViewHolder.setVisibilityCode(R.id.tv_sold_out, View.GONE);
            baseViewHolder.setVisibilityCode(R.id.iv_add, View.VISIBLE);
        }
        baseViewHolder.findView(R.id.iv_add).setOnClickListener(v -> {
            // When there is no current user, the login screen opens and the buy popup is not
            // shown.
            if (Util.getCurrentUserInfo() == null) {
                LoginActivity.start(fragment.getActivity());
                return;
            }
            if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                // The popup is only requested while the fragment still has a live, non-finishing
                // activity.
                fragment.showBuyPopup(bean);
            }
        });
        baseViewHolder.findView(R.id.ll_root).setOnClickListener(v -> {
            GoodsDetailActivity.start(fragment.getActivity(), bean.getId());
        });


    }
}
