/*
 * Lets the user choose photos from device storage, either one image returned on the first tap
 * (type 0) or several toggled into mDrr and returned when the right button is pressed (type 1).
 * onCreate binds the views, then initUI reads the intent extras, shows a loading dialog and starts
 * ImageAsyncTask. That task fills the thumbnail cache, the per-album lists and the all-images list
 * off the main thread, and onPostExecute shows all images in the grid. Picking an album in
 * AlbumPopup swaps the grid's contents, and grid taps read and change mDrr, which the adapter also
 * holds to mark selections. Results go back through setResult under the extra "drr".
 */
package com.valvora.accessory.qrcode.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.AlbumInfo;
import com.valvora.accessory.bean.ImageInfo;
import com.valvora.accessory.common.activity.BaseActivity;
import com.valvora.accessory.qrcode.adapter.PhotoAdapter;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.FileUtil;
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.ThumbnailsUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.AlbumPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPhotoActivity extends BaseActivity implements AlbumPopup.AlbumOnItemOnClickListener {
    /**
     * 存放选择的文件
     */
    public ArrayList<String> mDrr = new ArrayList<>();
    /**
     * 添加的图片总数
     */
    public int mCount;
    /**
     * Set in initUI before the task starts, because doInBackground runs both MediaStore queries
     * through it.
     */
    public ContentResolver mCr;
    /**
     * 相册的List
     */
    public List<AlbumInfo> mListImageInfo = new ArrayList<>();
    /**
     * 全部图片的List,包括所有文件路径
     */
    public List<ImageInfo> mListallImage = new ArrayList<>();
    /**
     * 当前显示图片List
     */
    public List<ImageInfo> mPhotoInfoList = new ArrayList<>();
    public PhotoAdapter mPhotoAdapter;
    public AlbumPopup mAlbumPopup;

    /**
     * 0 means a single pick returned at once, and the right button is hidden; 1 means
     * multi-select. Other values show the right button, but grid taps then do nothing.
     */
    public int mType;
    /**
     * Caps mCount plus the current selections; it defaults to 9 when the caller sends no
     * "max_count".
     */
    public int mMaxCount;

    @BindView(R.id.gv_photo)
    public GridView gvPhoto;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.btn_right)
    public Button btnRight;

    private void initUI() {
        mType = getIntent().getIntExtra("type", 0);
        mCount = getIntent().getIntExtra("count", 0);
        mMaxCount = getIntent().getIntExtra("max_count", 9);
        if (mType == 0) {
            btnRight.setVisibility(View.GONE);
        } else {
            btnRight.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = btnRight.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            btnRight.setLayoutParams(params);
        }

        gvPhoto.setOnItemClickListener(onItemClickListener);
        tvTitle.setText(R.string.all_image);
        // The dialog stays up until onPostExecute dismisses it.
        DialogUtil.getInstance().showDialog(this);
        mCr = getContentResolver();
        // Cleared first because the task only appends albums to this list.
        mListImageInfo.clear();
        new ImageAsyncTask().execute();
        // getMetrics writes the screen metrics into the DisplayMetrics object that DisplayUtil
        // hands out.
        getWindowManager().getDefaultDisplay().getMetrics(DisplayUtil.getInstance().getDisplayMetrics());
    }

    @OnClick({R.id.tv_title, R.id.iv_back, R.id.btn_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_title:
                // Built anew on each title tap from the current mListImageInfo, so its first entry
                // is the all-images album.
                mAlbumPopup = new AlbumPopup(this.getApplicationContext(), ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, mListImageInfo);
                mAlbumPopup.setItemOnClickListener(this);
                mAlbumPopup.setAnimationStyle(R.style.PopScaleAnimation);
                mAlbumPopup.showAsDropDown(v);
                break;
            case R.id.btn_right:
                Intent intent = new Intent();
                intent.putExtra("drr", mDrr);
                setResult(RESULT_OK, intent);
                finish();
                Util.changeViewOutAnim(this);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectphoto);
        StatusBarUtil.setStatusBarLightMode(this);
        // Must run before initUI, which uses btnRight, gvPhoto and tvTitle.
        ButterKnife.bind(this);
        initUI();
    }


    public class ImageAsyncTask extends AsyncTask<Void, Void, Object> {
        private ImageAsyncTask() {
        }

        @Override
        public Object doInBackground(Void... params) {
            // Emptied first so that entries from an earlier scan are not kept.
            ThumbnailsUtil.clear();
            // 构造缩略图索引
            String[] projection = {MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID,
                    MediaStore.Images.Thumbnails.DATA};

            Cursor cursor = mCr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int image_id;
                String image_path;
                int image_idColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);

                do {
                    // Get the field values
                    image_id = cursor.getInt(image_idColumn);
                    image_path = cursor.getString(dataColumn);
                    ThumbnailsUtil.put(image_id, "file://" + image_path);
                } while (cursor.moveToNext());
            }

            // 构造相册索引
            // 得到一个游标
            // 按修改时间降序排列

            Cursor cur = mCr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
                    MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
            // Maps an album name to its AlbumInfo so that later images of the same album are
            // appended to it instead of creating a new album.
            Map<String, AlbumInfo> countList = new HashMap<>();
            if (cur != null && cur.moveToFirst()) {
                int photoIDIndex = cur.getColumnIndex(MediaStore.Images.Media._ID);
                int photoPathIndex = cur.getColumnIndex(MediaStore.Images.Media.DATA);
                int album = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                do {
                    // 获取图片的ID
                    int imageId = cur.getInt(photoIDIndex);
                    // 获取图片的路径
                    String path = cur.getString(photoPathIndex);
                    String albumName = cur.getString(album);
                    List<ImageInfo> photoInfoList = new ArrayList<>();
                    ImageInfo photoInfo = new ImageInfo();
                    // Skips rows whose file is gone or whose extension is not .png, .jpg or .jpeg,
                    // compared case-insensitively, so "A.JPG" passes and "b.gif" does not.
                    if (FileUtil.getInstance().isFileExist(path)) {
                        if (path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".jpg")
                                || path.toLowerCase().endsWith(".jpeg")) {
                            if (countList.containsKey(albumName)) {
                                // 相册已存在
                                int position;
                                AlbumInfo albumInfo = countList.remove(albumName);
                                // Finds the album's slot in mListImageInfo and writes the updated
                                // album back there, falling back to slot 0 if it is not found.
                                if (mListImageInfo.contains(albumInfo)) {
                                    position = mListImageInfo.indexOf(albumInfo);
                                } else {
                                    position = 0;
                                }
                                photoInfo.setImage_id(imageId);
                                photoInfo.setPath_file("file://" + path);
                                photoInfo.setPath_absolute(path);
                                albumInfo.getList().add(photoInfo);
                                mListallImage.add(photoInfo);
                                mListImageInfo.set(position, albumInfo);
                                countList.put(albumName, albumInfo);
                            } else {
                                // 相册未建立
                                AlbumInfo albumInfo = new AlbumInfo();
                                photoInfoList.clear();
                                photoInfo.setImage_id(imageId);
                                photoInfo.setPath_file("file://" + path);
                                photoInfo.setPath_absolute(path);
                                photoInfoList.add(photoInfo);
                                mListallImage.add(photoInfo);
                                albumInfo.setImage_id(imageId);
                                albumInfo.setPath_file("file://" + path);
                                albumInfo.setPath_absolute(path);
                                albumInfo.setName_album(albumName);
                                albumInfo.setList(photoInfoList);
                                mListImageInfo.add(albumInfo);
                                countList.put(albumName, albumInfo);
                            }
                        }
                    }
                } while (cur.moveToNext());

                // Prepends the all-images album, using the newest image as its cover. With rows
                // A(Camera), B(Screenshots), C(Camera) the list becomes [all{A,B,C}, Camera{A,C},
                // Screenshots{B}].
                if (mListallImage != null && mListallImage.size() > 0) {
                    AlbumInfo albumInfo = new AlbumInfo();
                    albumInfo.setPath_file(mListallImage.get(0).getPath_file());
                    albumInfo.setPath_absolute(mListallImage.get(0).getPath_absolute());
                    albumInfo.setName_album("全部图片");
                    albumInfo.setList(mListallImage);
                    mListImageInfo.add(0, albumInfo);
                }
            }
            // Both cursors are closed only after both scans finish, so the thumbnail cursor stays
            // open during the media scan.
            if (cursor != null) {
                cursor.close();
            }
            if (cur != null) {
                cur.close();
            }
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            DialogUtil.getInstance().dismissDialog();
            mPhotoInfoList.clear();
            // Copies into mPhotoInfoList rather than showing mListallImage directly. Album
            // switches clear mPhotoInfoList, and clearing mListallImage would also empty the
            // all-images album, which shares that list.
            mPhotoInfoList.addAll(mListallImage);
            // The adapter gets mDrr itself, so changes made on grid taps are seen on the next
            // refresh.
            mPhotoAdapter = new PhotoAdapter(SelectPhotoActivity.this, mPhotoInfoList, mDrr);
            gvPhoto.setAdapter(mPhotoAdapter);
        }
    }

    public AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mType == 0) {
                Intent intent = new Intent();
                intent.putExtra("drr", mPhotoInfoList.get(position).getPath_file());
                setResult(RESULT_OK, intent);
                Util.changeViewOutAnim(SelectPhotoActivity.this);
                finish();
            } else if (mType == 1) {
                boolean flag = false;

                // Tapping an already selected path removes it, which makes each tap a toggle.
                for (int i = 0; i < mDrr.size(); i++) {
                    if (mDrr.get(i).equals(mPhotoInfoList.get(position).getPath_file())) {
                        flag = true;
                        mDrr.remove(i);
                        break;
                    }
                }
                if (!flag) {
                    // Counts earlier images plus current picks. With mCount 3 and max 9, a tap
                    // that would make the seventh pick finds 3 + 6 >= 9, shows a toast and adds
                    // nothing.
                    if ((mCount + mDrr.size()) >= mMaxCount) {
                        Util.showToast(SelectPhotoActivity.this, getString(R.string.max_img_count, mDrr.size() + ""));
                        return;
                    }
                    mDrr.add(mPhotoInfoList.get(position).getPath_file());
                }
                refresh(mDrr);
            }
        }
    };

    /**
     * Redraws the grid from mPhotoInfoList and marks the given paths as selected.
     */
    public void refresh(ArrayList<String> list) {
        mPhotoAdapter.refreshView(mPhotoInfoList, list);
    }

    @Override
    public void onItemClick(int position, String albumName) {
        mPhotoInfoList.clear();
        mPhotoInfoList.addAll(mListImageInfo.get(position).getList());
        tvTitle.setText(albumName);
        refresh(mDrr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes without calling setResult, so type 1 selections are not returned when the user
        // leaves with the hardware back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Util.changeViewOutAnim(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
