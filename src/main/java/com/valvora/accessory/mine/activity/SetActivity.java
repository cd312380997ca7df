/*
 * Settings screen that shows the cache size, the app version and an underlined tvNo line, and
 * sends every tapped row through onViewClicked by view id. Reading and clearing the cache happen
 * on background threads, which post their results back to the UI thread. logout deletes the stored
 * UserInfoBean rows and posts a LogoutEvent on the default EventBus. The server switch, the logoff
 * confirmation and the logout button all end in that method. An update check keeps an UpdateAgent
 * in a field and shows a loading dialog until its listener reports a status. When a new version is
 * found, the download waits for storage permissions and may resume from
 * onRequestPermissionsResult.
 */
package com.valvora.accessory.mine.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.LogoutEvent;
import com.valvora.accessory.bean.UserInfoBean;
import com.valvora.accessory.common.activity.BaseActivity;
import com.valvora.accessory.common.activity.H5Activity;
import com.valvora.accessory.login.activity.LoginActivity;
import com.valvora.accessory.update.UpdateAgent;
import com.valvora.accessory.util.DialogUtil;
import com.valvora.accessory.util.FrescoUtil;
import com.valvora.accessory.util.SharedPreferenceUtil;
import com.valvora.accessory.util.StatusBarUtil;
import com.valvora.accessory.util.Util;
import com.valvora.accessory.view.dialog.CustomAlertDialog;

import app.net.HostConfig;

import org.greenrobot.eventbus.EventBus;

import org.litepal.crud.DataSupport;

public class SetActivity extends BaseActivity {

    /**
     * These fields are filled by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_cache)
    public TextView tvCache;
    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.tv_no)
    public TextView tvNo;

    /**
     * Each checkUpdate replaces this with a new agent. The permission callback reads it to start
     * the download, and it is null until the first check.
     */
    public UpdateAgent updateAgent;
    /**
     * Links the storage permission request to its result. As a constant it can also serve as a
     * case label in onRequestPermissionsResult.
     */
    public final int permissionRequestCode = 1001;

    /**
     * Starts this screen with an explicit intent through Util.startActivity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SetActivity.class);
        Util.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, since bind finds views in it.
        // initUI comes after bind because it uses the bound fields.
        setContentView(R.layout.activity_set);
        //设置白底黑字状态栏
        StatusBarUtil.setStatusBarLightMode(this);
        StatusBarUtil.setStatusBarColor(getActivity(), R.color.white);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        tvTitle.setText(R.string.set);
        //子线程异步获取缓存大小
        new Thread(() -> {
            // The lookup runs off the main thread, and the text is set back on the UI thread. The
            // returned string gets an M suffix, so a result of 12 reads 12M.
            final String cacheSize = FrescoUtil.getCacheSize(getActivity());
            //获取的结果显示到ui线程上
            runOnUiThread(() -> tvCache.setText(cacheSize + "M"));
        }).start();
        // Prefixes the version with V, so a version of 2.3.0 shows V2.3.0.
        tvVersion.setText("V" + Util.getVersion(getActivity()));
        // Sets the paint's underline flag so the text looks like a link, without using spans.
        tvNo.getPaint().setUnderlineText(true);
        // A long press on the version line opens the server chooser. The method reference fits
        // OnLongClickListener because showServerDialog takes a View and returns a boolean.
        tvVersion.setOnLongClickListener(this::showServerDialog);
    }

    /**
     * Each choice switches the host and then logs out, so a session from one server is never
     * reused against another. Registered as the version line's long-click handler; true consumes
     * the event.
     */
    private boolean showServerDialog(View view) {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity());
        customAlertDialog.setTitle("服务器");
        //内网
        customAlertDialog.addItem("内网", () -> {
            //切换到内网
            HostConfig.setHost(getActivity(), "inner_net");
            logout();
        });
        customAlertDialog.addItem("外网测试", () -> {
            //外网测试版
            HostConfig.setHost(getActivity(), "outside_test");
            logout();
        });
        customAlertDialog.addItem("正式", () -> {
            HostConfig.setHost(getActivity(), "release_net");
            logout();
        });
        customAlertDialog.show();
        return true;
    }

    /**
     * A failed delete is only printed, and the LogoutEvent is still posted. Subscribers therefore
     * react even if local user rows remain.
     */
    private void logout() {
        try {
            DataSupport.deleteAll(UserInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //发送登出通知，所有需要处理的都去处理
        LogoutEvent logoutEvent = new LogoutEvent();
        logoutEvent.setLogout(true);
        EventBus.getDefault().post(logoutEvent);
    }

    @OnClick({R.id.iv_back, R.id.ll_cache, R.id.ll_protocol, R.id.ll_privacy_policies, R.id.ll_person_info_list,
            R.id.ll_third_info_list, R.id.ll_check_update, R.id.btn_logout, R.id.btn_logoff, R.id.ll_no})
    public void onViewClicked(View view) {
        // Each id listed in @OnClick has its own case. A view with any other id does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // The loading dialog is shown before the thread starts and dismissed on the UI thread
            // once the disk cache is cleared. The label is then set to 0M instead of being
            // measured again.
            case R.id.ll_cache:
                //显示加载弹窗
                DialogUtil.getInstance().showDialog(getActivity());
                //子线程异步清除图片缓存
                new Thread(() -> {
                    FrescoUtil.clearDiskCache();
                    //ui线程更新界面
                    getActivity().runOnUiThread(() -> {
                        DialogUtil.getInstance().dismissDialog();
                        tvCache.setText("0M");
                    });
                }).start();
                break;
            case R.id.ll_protocol:
                //用户协议
                H5Activity.start(getActivity(), getString(R.string.user_protocol), "https://app.example/user_protocol.html");
                break;
            case R.id.ll_privacy_policies:
                //隐私政策
                H5Activity.start(getActivity(), getString(R.string.privacy_policies), "https://app.example/privacy_policies.html");
                break;
            case R.id.ll_person_info_list:
                //个人信息收集
                H5Activity.start(getActivity(), getString(R.string.person_info_list), "https://app.example/person_info_list.html");
                break;
            case R.id.ll_third_info_list:
                //第三方提供信息
                H5Activity.start(getActivity(), getString(R.string.third_info_list), "https://app.example/third_info_list.html");
                break;
            case R.id.ll_check_update:
                //检查更新
                checkUpdate();
                break;
            case R.id.btn_logout:
                //退出登录
                logout();
                break;
            case R.id.btn_logoff:
                //注销当前用户
                UserInfoBean userInfoBean = Util.getCurrentUserInfo();
                if (userInfoBean != null) {
                    DialogUtil.getInstance().showLogOffDialog(getActivity(), getString(R.string.warning_tip),
                            getString(R.string.logoff_tips), getString(R.string.cancel), getString(R.string.logoff), null,
                            view1 -> {
                                //成功注销后，记录一下当前的登录手机号
                                SharedPreferenceUtil.setValue(getActivity(), "logoff_mobile", userInfoBean.getPhone());
                                logout();
                                Util.showToastLong(getActivity(), R.string.logoff_success);
                            });
                } else {
                    Util.showToast(getActivity(), R.string.login_first);
                    LoginActivity.start(getActivity());
                }
                break;
            case R.id.ll_no:
                // Hands the address to any app that handles ACTION_VIEW, through
                // Util.startActivity.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://beian.miit.gov.cn/"));
                Util.startActivity(getActivity(), intent);
                break;
        }
    }

    private void checkUpdate() {
        // The listener is set before update is called so that whatever status the agent reports
        // reaches it. Every status first dismisses the loading dialog.
        updateAgent = new UpdateAgent();
        updateAgent.setUpdateListener(updateStatus -> {
            DialogUtil.getInstance().dismissDialog();
            switch (updateStatus) {
                case UpdateAgent.STATUS_NEW_VERSION://版本有更新
                    startUpdateIfPermitted();
                    break;
                // Three statuses all lead to the same no-update toast. A status not listed here
                // only dismisses the dialog.
                case UpdateAgent.STATUS_LATEST:
                case UpdateAgent.STATUS_NO_INFO:
                case UpdateAgent.STATUS_NO_URL:
                    Util.showToast(getActivity(), R.string.no_update);
                    break;
                case UpdateAgent.STATUS_DOWNLOADING://下载中
                    Util.showToast(getActivity(), R.string.downloading);
                    break;
            }
        });
        updateAgent.update(getActivity());
        //显示加载弹窗
        DialogUtil.getInstance().showDialog(getActivity());
    }

    /**
     * The download starts only when both write and read storage are granted. Otherwise both
     * permissions are requested together under permissionRequestCode.
     */
    private void startUpdateIfPermitted() {
        //检查权限，没有就申请权限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
                        PackageManager.PERMISSION_GRANTED) {
            if (updateAgent != null) {
                updateAgent.startUpdate(getActivity());
            }
        } else {
            // 申请权限。
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as when the request is cancelled, counts as denied. Granted
        // results for other request codes are ignored.
        if (grantResults.length > 0 && Util.isPermissionsAll(grantResults)) {
            switch (requestCode) {
                case permissionRequestCode: {
                    if (updateAgent != null) {
                        updateAgent.startUpdate(getActivity());
                    }
                }
                break;
            }
        } else if (requestCode == permissionRequestCode) {
            // A denial for the update request sends the user to the app settings through
            // Util.appSetting, along with the explanatory update_permission text.
            Util.appSetting(getActivity(), getString(R.string.update_permission));
        }
    }

}
