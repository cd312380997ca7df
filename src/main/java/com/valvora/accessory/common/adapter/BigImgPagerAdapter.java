/*
 * Binds a list of image URLs to full-page pager items. Each item loads its image into a
 * SubsamplingScaleImageView through FrescoUtil.loadBigImage, with a default resource placeholder
 * and a progress bar. A tap reports the item's index to the registered BigPhotoViewListener. A
 * long press offers a save-to-device dialog that hands the cached bitmap to that listener.
 * replaceImages and replaceHeadImages swap the contents of the list given at construction and
 * redraw every page.
 */
package com.valvora.accessory.common.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.valvora.accessory.R;
import com.valvora.accessory.util.FrescoUtil;
import com.valvora.accessory.view.ImageSource;
import com.valvora.accessory.view.SubsamplingScaleImageView;
import com.valvora.accessory.view.dialog.CustomAlertDialog;

import java.util.List;

public class BigImgPagerAdapter extends RecyclerView.Adapter<BigImgPagerAdapter.BigImageViewHolder> {


    /**
     * Recorded by the replace methods: mode becomes 0 after replaceImages and 1 after
     * replaceHeadImages, and position is set only by replaceImages.
     */
    public int position = 0;
    public int mode = 0;
    public Activity activity;
    /**
     * The replace methods clear and refill this same list, so it must be mutable and stays shared
     * with whoever passed it in; a null list shows zero pages.
     */
    public List<String> imageUrls;
    public BigPhotoViewListener listener;

    public BigImgPagerAdapter(Activity activity, List<String> imageUrls) {
        this.activity = activity;
        this.imageUrls = imageUrls;
    }

    @Override
    public void onBindViewHolder(BigImageViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        ImageSource im = ImageSource.resource(R.mipmap.ico_default);
        FrescoUtil.loadBigImage(activity, viewHolder.getImageView(), imageUrls.get(position), im, viewHolder.getProgressBar());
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
        viewHolder.getImageView().setOnLongClickListener(v -> {
            // The save option appears only when FrescoUtil returns a non-null bitmap for this URL;
            // otherwise the long press shows nothing.
            Bitmap cacheImgBitmap = FrescoUtil.getCacheImgBitmap(imageUrls.get(position));
            if (cacheImgBitmap != null) {
                CustomAlertDialog dialog = new CustomAlertDialog(activity);
                // The dialog is dismissed before the listener gets the bitmap; with no listener
                // set, choosing the item just closes the dialog.
                dialog.addItem(activity.getString(R.string.save_to_device), () -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.requestSaveImg(cacheImgBitmap);
                    }
                });
                dialog.show();

            }
            // Returning true consumes the long press whether or not a dialog was shown, so no
            // click is delivered after it.
            return true;
        });
    }

    @Override
    public BigImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BigImageViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_big_image, parent, false));
    }

    public void replaceImages(List<String> list, int position) {
        this.mode = 0;
        this.position = position;
        // The list is emptied and refilled in place rather than swapped for the new one, and
        // notifyDataSetChanged then rebinds every visible page.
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

    public void setPhotoViewListener(BigPhotoViewListener listener) {
        this.listener = listener;
    }

    public interface BigPhotoViewListener {
        void hidePhotoView(int position);

        void requestSaveImg(Bitmap bitmap);
    }

    public static class BigImageViewHolder extends RecyclerView.ViewHolder {

        public SubsamplingScaleImageView imageView;
        public ProgressBar progressBar;

        public SubsamplingScaleImageView getImageView() {
            return imageView;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        public BigImageViewHolder(View itemView) {
            super(itemView);
            // Both views come from item_big_image, the layout inflated in onCreateViewHolder.
            imageView = itemView.findViewById(R.id.iv_image);
            progressBar = itemView.findViewById(R.id.pb_loading);
        }
    }
}
