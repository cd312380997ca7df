/*
 * Shows the referral reward page. onCreate binds the views, sizes the invite card, QR code and
 * background from the screen width, and then asks one shared presenter for the invite QR and for
 * the commission summary. The QR is requested only when the current user's referrer flag reads
 * "true". The presenter answers through getInviteQrResult, getRecommendInfoResult or
 * requestFailureWithCode. The share and save buttons need the QR bitmap: a click made before it
 * exists is recorded in pendingAction and replayed once by the QR success callback. Both actions
 * snapshot rlInvite as a bitmap, either for a share dialog or for a background save once storage
 * permissions are granted.
 */
package com.valvora.accessory.mine.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.RecommendInfoBean;
import com.valvora.accessory.bean.UserInfoBean;
import com.valvora.accessory.common.activity.BaseActivity;
import com.valvora.accessory.util.BitmapUtil;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.DisplayUtil;
import com.valvora.accessory.util.FrescoUtil;
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.SubsamplingScaleImageView;
import com.valvora.accessory.view.dialog.CustomAlertDialog;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import app.data.view.InviteQrPresenter;
import f.c.a.i.view.InviteQrView;

import java.util.UUID;

/**
 * 功能描述：奖励与推荐主页
 */

public class RecommendActivity extends BaseActivity implements InviteQrView
{
    @BindView(R.id.iv_qr)
    public ImageView ivQr;
    @BindView(R.id.rl_invite)
    public RelativeLayout rlInvite;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.rl_title)
    public RelativeLayout rlTitle;
    @BindView(R.id.tv_month_commission)
    public TextView tvMonthCommission;
    @BindView(R.id.tv_may_withdraw_commission)
    public TextView tvMayWithdrawCommission;
    @BindView(R.id.tv_withdrew_commission)
    public TextView tvWithdrewCommission;
    @BindView(R.id.btn_share_img)
    public Button btnShareImg;
    @BindView(R.id.btn_create_img)
    public Button btnCreateImg;
    @BindView(R.id.iv_bg)
    public ImageView ivBg;
    @BindView(R.id.sdv_bg)
    public SubsamplingScaleImageView sdvBg;
    @BindView(R.id.ll_bottom)
    public LinearLayout llBottom;

    /**
     * Created lazily by whichever loader runs first and reused by both; onDestroy detaches it and
     * drops the reference.
     */
    public InviteQrPresenter presenter;
    /**
     * Null until the QR image has loaded; share and save check it to decide whether they must wait
     * for the QR.
     */
    public Bitmap qrBitmap;
    /**
     * Matches the storage permission request in onRequestPermissionsResult.
     */
    public final int PERMISSION_REQUESTCODE = 1001;
    /**
     * Holds a click made before the QR bitmap existed, so the QR success callback can replay it
     * once.
     */
    public int pendingAction = -1; // -1:无, 1:分享, 2:保存

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        StatusBarUtil.setStatusBarLightMode(this);
        // Views must be bound before initUI, because it reads and changes their layout params.
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        int screenWidth = DisplayUtil.getInstance().getScreenWidth(getActivity());
        ViewGroup.LayoutParams rp = rlInvite.getLayoutParams();
        rp.width = screenWidth;
        // The invite card keeps a 750:1500 design ratio, so on a screen 1080 px wide it becomes
        // 1080 by 2160.
        rp.height = screenWidth * 1500 / 750;
        rlInvite.setLayoutParams(rp);

        // 二维码宽高及底部间距按750宽的设计稿等比换算
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)ivQr.getLayoutParams();
        // With integer division on a 1080 px screen, the QR side is 1080*240/750 = 345 and the
        // bottom margin is 1080*163/750 = 234.
        lp.width = lp.height = screenWidth * 240 / 750;
        lp.bottomMargin = screenWidth * 163 / 750;
        ivQr.setLayoutParams(lp);

        // bg宽高比不变
        ViewGroup.LayoutParams rll = ivBg.getLayoutParams();
        rll.width = screenWidth;
        // For a 1080 px screen, 1080*2172/1125 gives a height of 2085 after integer division.
        rll.height = screenWidth * 2172 / 1125;
        ivBg.setLayoutParams(rll);

        // 设计图尺寸 345:300 (宽：高)
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams)llBottom.getLayoutParams();
        rl.topMargin = DisplayUtil.getInstance().dip2px(getActivity(),(screenWidth - DisplayUtil.getInstance().dip2px(getActivity(),30)) * 300 / (float)DisplayUtil.getInstance().dip2px(getActivity(),345));
        rll.height = screenWidth * 2172 / 1125;
        ivBg.setLayoutParams(rll);

        // 加载说明图
        FrescoUtil.loadBigImage(getActivity(),sdvBg,"https://assets.example/invite/desc%402x.png",screenWidth - DisplayUtil.getInstance().dip2px(getActivity(),30));

        // Runs before loadRecommendInfo, so for a referrer the QR loader creates the presenter and
        // the info loader reuses it.
        loadInviteQrIfReferrer(); // 检查是否为推荐人，并加载推荐码

        loadRecommendInfo();
    }

    // 检查是否为推荐人，并加载推荐码
    private void loadInviteQrIfReferrer() {
        UserInfoBean userInfoBean = Util.getCurrentUserInfo();
        if (userInfoBean != null){
            // Only the exact string "true" passes. Any other value, or having no current user,
            // skips the QR request and leaves qrBitmap null.
            if(Util.getValue(userInfoBean.getIs_referrer()).equals("true"))
            {
                if (presenter == null) {
                    presenter = new InviteQrPresenter(this);
                }
                presenter.loadInviteQr();
            }
        }
    }

    private void loadRecommendInfo() {
        // The loading dialog opened here is closed by getRecommendInfoResult or
        // requestFailureWithCode.
        DialogUtil.getInstance().showDialog(getActivity());
        if (presenter == null) {
            presenter = new InviteQrPresenter(this);
        }
        presenter.loadRecommendInfo();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, RecommendActivity.class);
        Util.startActivity(context, intent);
    }

    private void saveInviteImage() {
        // Captures the invite card as it is drawn now, on the UI thread; only the finished bitmap
        // and the file name are handed to the background thread.
        final Bitmap bm = BitmapUtil.getInstance().getBitmapByView(rlInvite);
        String path = Util.getImgDir(getActivity());
        // A random UUID name keeps repeated saves from overwriting each other.
        final String name = UUID.randomUUID().toString() + ".jpg";
        Thread saveThread = new Thread(() -> {
            // Writing to disk runs off the main thread; only the result toast is posted back with
            // runOnUiThread.
            final boolean result = BitmapUtil.getInstance().savePic(getActivity(),bm,path,name);
            runOnUiThread(() -> {
                if (result) {
                    Util.showToastLong(getActivity(), R.string.save_success);
                } else {
                    Util.showToast(getActivity(), R.string.save_fail);
                }
            });
        });
        saveThread.start();
    }
    private void checkPermissionAndSave() {
        boolean hasWritePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean hasReadPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Read and write storage must both be granted. Otherwise both are requested together, and
        // the save resumes in onRequestPermissionsResult.
        if (hasWritePermission && hasReadPermission) {
            saveInviteImage();
        } else {
            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(getActivity(), permissions, PERMISSION_REQUESTCODE);
        }
    }

    private void showShareDialog() {
        // 在RecommendActivity中生成bitmap对象，传递
        final Bitmap bm = BitmapUtil.getInstance().getBitmapByView(rlInvite);
        CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity());
        // Each item dismisses the dialog first and then shares the same snapshot. An exception
        // while starting the share becomes a failure toast; later outcomes arrive through
        // shareListener.
        alertDialog.addItem(getString(R.string.share_to_wechat), () -> {
            alertDialog.dismiss();
            try {
                Util.shareToWechat(getActivity(), bm, SHARE_MEDIA.WEIXIN, shareListener);
            } catch (Exception e) {
                Util.showToast(getActivity(), R.string.share_fail);
            }
        });
        alertDialog.addItem(getString(R.string.share_to_wechat_circle), () -> {
            alertDialog.dismiss();
            try {
                Util.shareToWechat(getActivity(), bm, SHARE_MEDIA.WEIXIN_CIRCLE, shareListener);
            } catch (Exception e) {
                Util.showToast(getActivity(), R.string.share_fail);
            }
        });
        alertDialog.show();
    }

    /**
     * Start shows the loading dialog; success and error close it. Cancel leaves it up; onRestart
     * dismisses it when the user comes back.
     */
    public UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            DialogUtil.getInstance().showDialog(getActivity());
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            DialogUtil.getInstance().dismissDialog();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            DialogUtil.getInstance().dismissDialog();
            Util.showToast(getActivity(), R.string.share_fail);
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    @OnClick({R.id.btn_create_img, R.id.btn_share_img, R.id.iv_back})
    public void onViewClicked(View view) {
        // All three bound views share this handler, so the action is chosen by the clicked view's
        // id.
        switch (view.getId()) {
            case R.id.btn_create_img: // 保存图片
                if (qrBitmap == null)
                {
                    // The value 2 marks a save to replay. The QR request is retried, and
                    // getInviteQrResult performs the save once the bitmap arrives.
                    pendingAction = 2;
                    loadInviteQrIfReferrer(); // 确保 qrBitmap 已加载
                } else {
                    checkPermissionAndSave();
                }
                break;
            case R.id.btn_share_img:
                if (qrBitmap == null)
                {
                    // The value 1 marks a share to replay. Another click before the QR arrives
                    // only overwrites the mark, so just the last requested action runs.
                    pendingAction = 1;
                    loadInviteQrIfReferrer(); // 确保 qrBitmap 已加载
                } else {
                    showShareDialog();
                }
                break;
            case R.id.iv_back:
                this.onBackPressed();
                break;
        }
    }

    @Override
    public void getInviteQrResult(ObjModeBean<String> bean) {
        // bean.getData() is the QR image address. The listener's callbacks are moved onto the UI
        // thread before they touch views or show toasts.
        FrescoUtil.getFrescoImg(getActivity(), bean.getData(), new FrescoUtil.LoadFrescoListener() {
            @Override
            public void onFail() {
                runOnUiThread(() -> {
                    Util.showToast(getActivity(), "操作失败,请重试");
                });
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                runOnUiThread(() -> {
                    // 固定圆角
                    qrBitmap = BitmapUtil.getInstance().getBitmapByRadius(bitmap,DisplayUtil.getInstance().dip2px(getActivity(),5));
                    ivQr.setImageBitmap(qrBitmap);

                    // 待处理操作
                    if (pendingAction == 1) {
                        showShareDialog();
                    } else if (pendingAction == 2) {
                        checkPermissionAndSave();
                    }
                    pendingAction = -1;
                });
            }
        });
    }

    @Override
    public void getRecommendInfoResult(ObjModeBean<RecommendInfoBean> bean) {
        // Closes the dialog from loadRecommendInfo whether or not data came back; a null bean or
        // null data leaves the commission texts unchanged.
        DialogUtil.getInstance().dismissDialog();
        if(bean != null && bean.getData() != null) {

            RecommendInfoBean model = bean.getData();

            // Each amount is formatted by Util.getDecimalFormat and inserted into the rmb_price
            // string.
            tvMonthCommission.setText(getString(R.string.rmb_price, Util.getDecimalFormat(model.getCurrent_month_commission())));
            tvMayWithdrawCommission.setText(getString(R.string.rmb_price, Util.getDecimalFormat(model.getWithdrawable_commission())));
            tvWithdrewCommission.setText(getString(R.string.rmb_price, Util.getDecimalFormat(model.getSettled_commission())));
            // The commission area becomes clickable only after data has arrived, and it passes the
            // loaded model on to CommissionActivity.
            findViewById(R.id.ll_commission).setOnClickListener(v -> CommissionActivity.start(getActivity(), model));

        }

    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Closes a loading dialog that is still showing when the user returns, for example after a
        // cancelled share.
        DialogUtil.getInstance().dismissDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array counts as a denial; Util.isPermissionsAll decides whether
        // every requested permission was granted.
        if (grantResults.length > 0 && Util.isPermissionsAll(grantResults)) {
            switch (requestCode) {
                case PERMISSION_REQUESTCODE:
                    saveInviteImage();
                    break;
            }
        } else {
            switch (requestCode) {
                case PERMISSION_REQUESTCODE:
                    // A denial only shows a hint; nothing is saved until the user taps save again
                    // with permission granted.
                    Util.showToast(getActivity(), "请在设置中给示例应用存储的权限");
                    break;
            }
        }
    }

    @Override
    public void requestFailureWithCode(int code, String msg) {
        // This is the shared failure path for every presenter request: it closes any loading
        // dialog and shows the returned message.
        DialogUtil.getInstance().dismissDialog();
        Util.showToast(getActivity(), msg);
    }
}
