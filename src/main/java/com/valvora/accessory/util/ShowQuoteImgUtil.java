package com.valvora.accessory.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvora.accessory.common.adapter.BigImgPagerAdapter;
import com.valvora.accessory.common.adapter.ImgPagerAdapter;
import com.valvora.accessory.view.RecyclerViewPager;

import java.util.List;

/**
 * ShowBigImgUtil for the goods page's pager of big images (BigImgPagerAdapter): its images open
 * from and close back to their own thumbnail rects.
 */
public class ShowQuoteImgUtil extends ShowBigImgUtil {

    public void init(Activity activity, BigImgPagerAdapter imgAdapter, RecyclerViewPager vpPager, FrameLayout flyout, TextView tvImgCount, View rlBg) {
        // The viewer hands its images to the big-image pager.
        super.init(activity, new ImgPagerAdapter(activity, null) {
            @Override
            public void replaceImages(List<String> list, int position) {
                // Replacing images and counting pages both go to imgAdapter, so the viewer and the
                // goods pager share one set of images.
                imgAdapter.replaceImages(list, position);
            }

            @Override
            public int getItemCount() {
                return imgAdapter.getItemCount();
            }
        }, vpPager, flyout, tvImgCount, rlBg);
    }

    /**
     * Opens the images at currentItem, one page per image in a single row (type 1: each image has
     * its rect). Before the viewer's first layout it has no bounds of its own, so it zooms to the
     * whole screen.
     */
    @Override
    public void showPhotoView(List<String> urlList, int currentItem, List<Rect> rectList, int screenWidth, int screenHeight, int vpHeight) {
        // A width of 0 means the viewer has not been laid out yet.
        if (mFlyLayout != null && mFlyLayout.getWidth() == 0) {
            finalBounds.set(0, 0, screenWidth, screenHeight);
        }
        // Type 1 is passed with fixed 0 and 1. screenWidth and screenHeight serve only the bounds
        // set above, and vpHeight is not used.
        super.showPhotoView(urlList, currentItem, rectList, 1, 0, 1);
    }
}
