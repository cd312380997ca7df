package com.valvora.accessory.view;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valvora.accessory.goods.activity.GoodsDetailActivity;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.FrescoUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.Banner.holder.Holder;

import java.util.Collections;
import java.util.List;

/**
 * Banner page of the goods images; a tap opens the full-screen viewer of all the images at this
 * one, zooming from the banner's place on screen.
 */
public class ImgHolderView implements Holder<String> {

    public List<String> images;
    public SimpleDraweeView sdvImg;

    public ImgHolderView(List<String> images) {
        this.images = images;
    }

    @Override
    public View createView(Context context) {
        sdvImg = new SimpleDraweeView(context);
        return sdvImg;
    }

    @Override
    public void UpdateUI(final Context context, final int position, String data) {
        FrescoUtil.setGifUrl(sdvImg, data);
        sdvImg.setOnClickListener(view -> {
            if (context instanceof GoodsDetailActivity) {
                // Every image of the banner sits where the banner is, so each gets that rect.
                ((GoodsDetailActivity) context).showPhotoView(images, position,
                        Util.getViewGlobalRectList(Collections.nCopies(images.size(), view)),
                        DisplayUtil.getInstance().getScreenWidth(context),
                        DisplayUtil.getInstance().getScreenHeightctx(context), view.getHeight());
            }
        });
    }
}
