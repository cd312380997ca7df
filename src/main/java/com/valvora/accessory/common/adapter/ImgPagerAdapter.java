/*
 * Binds a list of image URLs to pager items that show each image in a ZoomableDraweeView, choosing
 * how to load it by mode. In mode 0, set by replaceImages, FrescoUtil.setImageUrl gets the URL
 * plus a second URL built by Util.getAliImageSmall. In mode 1, set by replaceHeadImages,
 * setImageHeadUrl gets the same URL twice. Taps report the index to the PhotoViewListener. Long
 * presses, unless turned off through setLongClickEnabled, offer a save dialog that passes the
 * cached bitmap to that listener.
 */
package com.valvora.accessory.common.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.accessory.R;
import com.valvora.accessory.util.FrescoUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.ZoomableDraweeView;
import com.valvora.accessory.view.dialog.CustomAlertDialog;

import java.util.List;

/**
 * 图片浏览界面对应的adapter
 */

public class ImgPagerAdapter extends RecyclerView.Adapter<ImgPagerAdapter.ImageViewHolder> {


    /**
     * In mode 0 this value, not the item's own index, goes to Util.getAliImageSmall for every
     * item: after replaceImages(list, 2), all pages pass 2.
     */
    public int position = 0;
    public int mode = 0;
    public Activity activity;
    /**
     * The replace methods clear and refill this same list in place, so it must be mutable and
     * stays shared with the caller; a null list shows zero pages.
     */
    public List<String> imageUrls;
    public PhotoViewListener listener;

    /**
     * Read on each bind, so a change affects only pages bound afterwards; pages already bound keep
     * the long-press behaviour they got.
     */
    public Boolean longClickEnabled = true;

    public ImgPagerAdapter(Activity activity, List<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        // A mode other than 0 or 1 loads no image, though the listeners are still set.
        if (mode == 0) {
            FrescoUtil.setImageUrl(activity, viewHolder.getImageView(), imageUrls.get(position), Util.getAliImageSmall(imageUrls.get(position), this.position));
        } else if (mode == 1) {
            FrescoUtil.setImageHeadUrl(activity, viewHolder.getImageView(), imageUrls.get(position), imageUrls.get(position));
        }
        viewHolder.getImageView().setOnClickListener(v -> {
            // A ClassCastException thrown from the callback is printed and swallowed, so a tap
            // doesn't crash the pager.
            try {
                if (listener != null) {
                    listener.hidePhotoView(position);
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        });
        // When disabled, the listener of an earlier bind is removed from the recycled view.
        if(longClickEnabled){
            viewHolder.getImageView().setOnLongClickListener(v -> {
                // The dialog appears only when FrescoUtil returns a non-null bitmap for this URL;
                // otherwise the long press does nothing visible.
                Bitmap cacheImgBitmap = FrescoUtil.getCacheImgBitmap(imageUrls.get(position));
                if (cacheImgBitmap != null) {
                    CustomAlertDialog dialog = new CustomAlertDialog(activity);
                    dialog.addItem(activity.getString(R.string.save_to_device), () -> {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.requestSaveImg(cacheImgBitmap);
                        }
                    });
                    dialog.show();

                }
                // Returning true consumes the long press even when no dialog was shown, so no
                // click is delivered after it.
                return true;
            });
        } else {
            viewHolder.getImageView().setOnLongClickListener((View.OnLongClickListener) null);
        }
        // reset runs last on every bind, for recycled views as well as newly created ones.
        viewHolder.getImageView().reset();

    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_image, parent, false));
    }

    public void replaceImages(List<String> list, int position) {
        this.mode = 0;
        this.position = position;
        // The list is emptied and refilled in place, and notifyDataSetChanged then rebinds every
        // visible page.
        imageUrls.clear();
        imageUrls.addAll(list);
        notifyDataSetChanged();
    }

    public void replaceHeadImages(List<String> list) {
        this.mode = 1;
        imageUrls.clear();
        imageUrls.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    public void setPhotoViewListener(PhotoViewListener listener) {
        this.listener = listener;
    }

    public void setLongClickEnabled(boolean longClickEnabled) {
        this.longClickEnabled = longClickEnabled;
    }

    public interface PhotoViewListener {
        void hidePhotoView(int position);

        void requestSaveImg(Bitmap bitmap);
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        public ZoomableDraweeView imageView;

        public ZoomableDraweeView getImageView() {
            return imageView;
        }


        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }
}
