/*
 * Shows a focusable list of photo albums and reports which one the user picks. The constructor
 * stores the album list and wraps it in PhotoFolderAdapter. It then sets the size and
 * outside-touch behaviour, inflates the content view, and finally calls initUI, which needs that
 * content view to exist. A tap dismisses the popup, then passes the row position and the row's
 * album name to the listener if one is set. show positions the popup relative to the screen's
 * right edge, just below an anchor view.
 */
package com.valvora.accessory.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.AlbumInfo;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.FrescoUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册popu
 */
public class AlbumPopup extends MyPopupWindow {
    public Context mContext;
    public AlbumOnItemOnClickListener mItemOnClickListener; //所选照片监听
    /**
     * Gap in pixels kept from the right screen edge when show computes the x position.
     */
    public final int LIST_PADDING = 10;
    public List<AlbumInfo> mlistImageInfo = new ArrayList<>();
    public int mScreenWidth;
    public int mScreenHeight;
    public boolean mIsDirty;
    public ListView mListView;
    public PhotoFolderAdapter photoFolderAdapter;
    /**
     * Reused across calls to show; mRect holds the anchor's bounds in screen coordinates, filled
     * from mLocation.
     */
    public Rect mRect = new Rect();
    public final int[] mLocation = new int[2];
    public int popupGravity = Gravity.NO_GRAVITY;

    /**
     * 图片信息接口
     */
    public interface AlbumOnItemOnClickListener {
        void onItemClick(int index, String title);
    }

    /**
     * 相册PopupWindow有参构造
     */
    public AlbumPopup(final Context ctx, final int width, final int height, List<AlbumInfo> byMostRecent) {
        mContext = ctx;
        mlistImageInfo = byMostRecent;
        photoFolderAdapter = new PhotoFolderAdapter(mContext, mlistImageInfo);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        mScreenWidth = DisplayUtil.getInstance().getScreenWidthctx(mContext);
        mScreenHeight = DisplayUtil.getInstance().getScreenHeightctx(mContext);
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new BitmapDrawable());
        final View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_photofolder, null);
        setContentView(view);
        initUI();
    }

    public void setItemOnClickListener(final AlbumOnItemOnClickListener listener) {
        this.mItemOnClickListener = listener;
    }

    private void initUI() {
        mListView = (ListView) getContentView().findViewById(R.id.listView);
        mListView.setAdapter(photoFolderAdapter);
        // dismiss runs before the callback, so the listener sees the popup already closed; the
        // title comes from the row's displayed text, not from the list.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            dismiss();
            clickFunction(position, ((TextView) view.findViewById(R.id.info)).getText().toString());
        });
    }

    private void clickFunction(final int index, final String fileName) {
        if (mItemOnClickListener != null) {
            mItemOnClickListener.onItemClick(index, fileName);
        }
    }


    public class PhotoFolderAdapter extends BaseAdapter {
        public Context context;
        public LayoutInflater mInflater;
        public List<AlbumInfo> list;
        /**
         * Holds only the holder of the most recently bound row, since getView overwrites it on
         * each call.
         */
        public ViewHolder viewHolder;

        public PhotoFolderAdapter(Context context, List<AlbumInfo> list) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            this.list = list;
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
        public View getView(int position, View converView, ViewGroup parent) {
            // A recycled row without a holder tag is inflated afresh, so every returned row
            // carries a ViewHolder.
            if (converView == null || converView.getTag() == null) {
                viewHolder = new ViewHolder();
                converView = mInflater.inflate(R.layout.item_photofolder, null);
                viewHolder.image = (SimpleDraweeView) converView.findViewById(R.id.imageView);
                viewHolder.text = (TextView) converView.findViewById(R.id.info);
                viewHolder.num = (TextView) converView.findViewById(R.id.num);
                converView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) converView.getTag();
            }

            AlbumInfo photoFolder = list.get(position);
            // Requests the album's path_file thumbnail at 100 by 100.
            FrescoUtil.setImageUrl(viewHolder.image,photoFolder.getPath_file(),100,100);
            viewHolder.text.setText(photoFolder.getName_album());
            // Shows the photo count in brackets, e.g. an album whose list has 12 entries reads
            // (12张).
            viewHolder.num.setText("(" + list.get(position).getList().size() + "张)");
            return converView;
        }

        public class ViewHolder {
            public SimpleDraweeView image;
            public TextView text;
            public TextView num;
        }

    }

    public void show(View anchor) {
        anchor.getLocationOnScreen(mLocation);
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + anchor.getWidth(), mLocation[1] + anchor.getHeight());
        // With NO_GRAVITY, x and y are offsets from the screen's top-left: x is screen width minus
        // padding minus half the popup width, e.g. 1080 - 10 - 300/2 = 920, and y is the anchor's
        // bottom edge.
        showAtLocation(anchor, popupGravity, mScreenWidth - LIST_PADDING - getWidth() / 2, mRect.bottom);
    }

}
