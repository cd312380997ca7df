/*
 * Shows a customer-service QR image and lets the user save it to the device. The image URL comes
 * from the "url" extra when start was given one; otherwise CsInfoPresenter fetches it and
 * getCSInfoResult stores it. Tapping the image looks up the loaded bitmap in Fresco's cache and
 * offers a save item. Saving either happens at once or waits for storage permissions, with the
 * bitmap kept in pendingBitmap until onRequestPermissionsResult. The file is written on a
 * background thread, and a toast on the UI thread reports the result.
 */
package com.valvora.accessory.mine.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.CSBean;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.common.activity.BaseActivity;
import com.valvora.accessory.util.BitmapUtil;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.FrescoUtil;
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.dialog.CustomAlertDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import app.mvp.view.CsInfoView;
import app.mvp.presenter.CsInfoPresenter;

import java.util.UUID;

public class CSActivity extends BaseActivity implements CsInfoView {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.sdv_image)
    public SimpleDraweeView sdvImage;

    /**
     * Set from the intent extra or from the server reply. While it is null or empty, tapping the
     * image does nothing.
     */
    public String imageUrl;
    /**
     * Holds the bitmap across the permission request, because the permission callback does not
     * receive it.
     */
    public Bitmap pendingBitmap;
    /**
     * Identifies this screen's storage request when onRequestPermissionsResult is called.
     */
    public final int permissionRequestCode = 1001;

    public CsInfoPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, CSActivity.class);
        Util.startActivity(context, intent);
    }

    /**
     * When url is empty, initUI fetches the QR code from the server instead.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, CSActivity.class);
        intent.putExtra("url", url);
        Util.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cs);
        StatusBarUtil.setStatusBarLightMode(this);
        // Binding must come after setContentView so the views exist, and before initUI, which uses
        // tvTitle and sdvImage.
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        tvTitle.setText(R.string.wechat_cs);

        imageUrl = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(imageUrl)) {
            // Loads the image with the default placeholder resource and the screen width as the
            // width argument.
            FrescoUtil.setImageUrlWithWidth(sdvImage, imageUrl, R.mipmap.ico_default, DisplayUtil.getInstance().getScreenWidth(getActivity()));
        } else {
            requestCSInfo();
        }
    }

    /**
     * 获取微信客服
     */
    private void requestCSInfo() {
        // The loading dialog is dismissed in getCSInfoResult or in requestFailureWithCode. The
        // presenter is created once and then reused.
        DialogUtil.getInstance().showDialog(getActivity());
        if (presenter == null) {
            presenter = new CsInfoPresenter(this);
        }
        presenter.loadCsInfo();
    }

    @OnClick({R.id.iv_back, R.id.sdv_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.sdv_image:
                if (!TextUtils.isEmpty(imageUrl)) {
                    // 获取缓存的图片
                    Bitmap cacheBitmap = FrescoUtil.getCacheImgBitmap(imageUrl);
                    if (cacheBitmap != null) {
                        CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity());
                        customAlertDialog.addItem(getActivity().getString(R.string.save_to_device), () -> {
                            customAlertDialog.dismiss();
                            requestSaveImg(cacheBitmap);
                        });
                        customAlertDialog.show();
                    }
                }
                break;
        }
    }

    /**
     * 请求保存图片
     */
    private void requestSaveImg(Bitmap bitmap) {
        pendingBitmap = bitmap;
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // If both storage permissions are already held, the picture is saved at once. Otherwise
        // the answer arrives in onRequestPermissionsResult under permissionRequestCode.
        if (Util.hasPermissions(getActivity(), permissions)) {
            savePicture(bitmap);
        } else {
            ActivityCompat.requestPermissions(getActivity(), permissions, permissionRequestCode);
        }
    }

    private void savePicture(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // The directory is resolved before the worker thread starts. Each save gets a fresh random
        // UUID file name.
        String imgPath = Util.getImgDir(getActivity());
        // 保存图片
        new Thread(() -> {
            boolean isSuccess = BitmapUtil.getInstance().savePic(getActivity(),
                    bitmap, imgPath, UUID.randomUUID().toString() + ".jpg");
            // The result is posted back to the UI thread, where the toast is shown.
            getActivity().runOnUiThread(() -> {
                if (isSuccess) {
                    Util.showToast(getActivity(), getString(R.string.save_success));
                } else {
                    Util.showToast(getActivity(), getString(R.string.save_fail));
                }
            });
        }).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array counts as a denial. For this request code, a denial calls
        // Util.appSetting with a tip about the save permission.
        if (grantResults.length > 0 && Util.isPermissionsAll(grantResults)) {
            if (requestCode == permissionRequestCode) {
                savePicture(pendingBitmap);
            }
        } else {
            if (requestCode == permissionRequestCode) {
                Util.appSetting(getActivity(), getString(R.string.save_img_permission_tips));
            }
        }
    }

    @Override
    public void getCSInfoResult(ObjModeBean<CSBean> csBeanObjModeBean) {
        DialogUtil.getInstance().dismissDialog();
        // A null reply or null data leaves imageUrl and the image as they were.
        if (csBeanObjModeBean != null && csBeanObjModeBean.getData() != null) {
            imageUrl = csBeanObjModeBean.getData().getCustomer_service_qrcode();
            FrescoUtil.setImageUrlWithWidth(sdvImage, imageUrl, R.mipmap.ico_default, DisplayUtil.getInstance().getScreenWidth(getActivity()));
        }
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        // The loading dialog is closed and the server message is shown. No image is loaded in this
        // case.
        DialogUtil.getInstance().dismissDialog();
        Util.showToast(getActivity(), msg);
    }
}
