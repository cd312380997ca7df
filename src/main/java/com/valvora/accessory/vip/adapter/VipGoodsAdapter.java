/*
 * Shows VIP goods as cards sized three across, each with a rounded cover image, a short name, a
 * wholesale price and a member price. Card width and corner radius are computed once in the
 * constructor and reused on every bind. Tapping a card opens the goods detail screen for that
 * item's id.
 */
package com.valvora.accessory.vip.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.VipGoodsBean;
import com.valvora.accessory.goods.activity.GoodsDetailActivity;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.Util;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class VipGoodsAdapter extends SuperBaseAdapter<VipGoodsBean> {

    public Context context;

    // Three items share the screen width minus 60dp of margins
    public int itemWidth = 0;
    /**
     * The starting 10 is replaced in the constructor by the dip2px result for 10.
     */
    public int imageRadius = 10;

    public VipGoodsAdapter(Context ctx, List<VipGoodsBean> datas) {
        super(ctx, datas);
        this.context = ctx;
        itemWidth = (DisplayUtil.getInstance().getScreenWidth(context) - DisplayUtil.getInstance().dip2px(context, 60)) / 3;
        imageRadius = DisplayUtil.getInstance().dip2px(context, 10);
    }

    @Override
    public int getItemViewLayoutId(int position, VipGoodsBean item) {
        return R.layout.item_vip_goods;
    }

    @Override
    public void convert(BaseViewHolder holder, VipGoodsBean item, int position) {
        // The root width is overwritten on every bind, so the card fits three across whatever
        // width the item layout declares.
        ViewGroup.LayoutParams layoutParams = holder.findView(R.id.ll_root).getLayoutParams();
        layoutParams.width = itemWidth;
        holder.findView(R.id.ll_root).setLayoutParams(layoutParams);
        // Item fields pass through Util.getValue before being formatted into the price strings,
        // and ico_default is passed to the image loader as the fallback image.
        holder.loadRoundedImageHierarchy(R.id.sdv_goods, item.getCover_image(), R.mipmap.ico_default, imageRadius)
                .setText(R.id.tv_name, Util.getValue(item.getShort_name()))
                .setText(R.id.tv_wholesale_price, context.getString(R.string.vip_wholesale_price, Util.getValue(item.getPrice())))
                .setText(R.id.tv_vip_price, context.getString(R.string.rmb_price, Util.getValue(item.getMember_price())));

        // Each bind sets a new listener that captures the current item, so a recycled view opens
        // the item it now shows.
        holder.findView(R.id.ll_root).setOnClickListener(v -> GoodsDetailActivity.start(context, item.getId()));
    }
}
