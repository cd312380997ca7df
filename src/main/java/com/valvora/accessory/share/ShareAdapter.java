/*
 * Binds each ShareItem into the same grid cell layout, whatever its position. Each cell shows the
 * item's icon drawable and its label, looked up from a string resource.
 */
package com.valvora.accessory.share;

import android.content.Context;

import com.valvora.accessory.R;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import app.share.ShareItem;

import java.util.List;

public class ShareAdapter extends SuperBaseAdapter<ShareItem> {

    /**
     * Kept so that convert can turn each item's textRes id into text.
     */
    public Context context;

    public ShareAdapter(Context context, List<ShareItem> myList) {
        super(context, myList);
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId(int position, ShareItem shareItem) {
        return R.layout.item_gv_social;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ShareItem shareItem, int position) {
        baseViewHolder.setImageDrawableRes(R.id.item_img, shareItem.iconRes);
        baseViewHolder.setText(R.id.item_text, context.getString(shareItem.textRes));
    }
}
