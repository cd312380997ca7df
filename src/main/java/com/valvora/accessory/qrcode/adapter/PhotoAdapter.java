/*
 * Shows a grid of photos from a list of ImageInfo items, one square cell per item, three cells to
 * a row. Each cell loads the item's path_file through FrescoUtil and shows a selection marker when
 * that path appears in selUrls. refreshView swaps in new lists and redraws the grid.
 */
package com.valvora.accessory.qrcode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.ImageInfo;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class PhotoAdapter extends BaseAdapter {

    public Context context;
    public List<ImageInfo> list;
    public ViewHolder viewHolder = null;
    public LayoutInflater mInflater;
    /**
     * Side length of each cell in pixels, set once in the constructor with integer division. For
     * example, a 1080px-wide screen where 4dp is 12px gives (1080 - 24) / 3 = 352.
     */
    public int width = 0;
    public List<String> selUrls = null;

    public PhotoAdapter(Context context, List<ImageInfo> list, List<String> selUrls) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.list = list;
        this.selUrls = selUrls;
        // three square cells per row across the screen width
        width = (DisplayUtil.getInstance().getDisplayMetrics().widthPixels - (DisplayUtil.getInstance().dip2px(context, 4.0F) * 2)) / 3;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it carries a holder tag. Otherwise a fresh item view
        // is inflated and tagged.
        if (convertView == null || null == convertView.getTag()) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_selectphoto, null);
            viewHolder.image = convertView.findViewById(R.id.imageView);
            viewHolder.selectedImage = convertView.findViewById(R.id.iv_selectImage);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Hide the marker first, because a recycled view may still show it from the position it
        // held before.
        viewHolder.selectedImage.setVisibility(View.GONE);
        if (selUrls != null && selUrls.size() > 0 && list.get(position) != null) {
            for (int j = 0; j < selUrls.size(); j++) {
                // Matches by string equality against the item's path_file, and stops at the first
                // match. Each selUrls entry must be non-null.
                if (selUrls.get(j).equals(list.get(position).getPath_file())) {
                    viewHolder.selectedImage.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        viewHolder.image.setTag("");
        ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width;
        viewHolder.image.setLayoutParams(layoutParams);
        ImageInfo imageInfo = list.get(position);
        // Null items skip loading. The request asks for a 150x150 image whatever the cell size.
        if (imageInfo != null)
            FrescoUtil.setImageUrl(viewHolder.image, imageInfo.getPath_file(), 150, 150);
        return convertView;
    }

    public class ViewHolder {
        public SimpleDraweeView image;
        public ImageView selectedImage;
    }

    /**
     * Keeps the caller's lists themselves, not copies, then asks the attached view to redraw every
     * cell.
     */
    public void refreshView(List<ImageInfo> list, List<String> selUrls) {
        this.list = list;
        this.selUrls = selUrls;
        notifyDataSetChanged();
    }

}
