/*
 * Runs a two-step update. update() fetches version info, compares its versionCode with the
 * installed one and keeps it only when it is newer and has a download URL. startUpdate() then uses
 * that stored info to download the APK on a background thread into the cache folder, and hands it
 * to the system installer on the main thread. startUpdate() does nothing until a call to update()
 * has reported STATUS_NEW_VERSION. The static downloading flag is shared by every agent, and all
 * statuses go through a main-looper Handler to the listener.
 */
package com.valvora.accessory.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.valvora.accessory.bean.ObjModeBean;
import com.valvora.accessory.bean.UpdateInfoBean;
import com.valvora.accessory.util.Util;

import app.net.ApiService;
import app.net.ResponseCallback;
import app.net.RetrofitClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Checks the server for a newer app version and downloads and installs its APK. Results reach the
 * listener on the main thread as a status code.
 */
public class UpdateAgent {

    /**
     * Codes passed to onUpdateReturned. Only STATUS_FAILED comes from the download path; the
     * others come from the version check or from the busy check.
     */
    public static final int STATUS_NEW_VERSION = 0;
    public static final int STATUS_LATEST = 1;
    public static final int STATUS_NO_INFO = 2;
    public static final int STATUS_FAILED = 3;
    public static final int STATUS_NO_URL = 4;
    public static final int STATUS_DOWNLOADING = 5;

    /**
     * One download at a time for the whole app, whichever agent started it.
     */
    public static volatile boolean downloading = false;

    public interface UpdateListener {
        void onUpdateReturned(int updateStatus);
    }

    public UpdateListener listener;
    /**
     * Written only when the server reports a newer version with a URL, and never cleared
     * afterwards.
     */
    public UpdateInfoBean updateInfo;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread from any calling
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public void setUpdateListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * 检查更新
     */
    public void update(Activity activity) {
        if (downloading) {
            notifyStatus(STATUS_DOWNLOADING);
            return;
        }
        // Example: with installed code 12, a server code of 13 gives STATUS_NEW_VERSION, while 12
        // or lower gives STATUS_LATEST.
        final int verCode = Util.getVerCode(activity);
        RetrofitClient.createService(ApiService.class).getUpdateInfo().enqueue(new ResponseCallback<ObjModeBean<UpdateInfoBean>>() {
            @Override
            public void onSuccess(retrofit2.Response<ObjModeBean<UpdateInfoBean>> response) {
                UpdateInfoBean info = response.body().getData();
                if (info == null) {
                    notifyStatus(STATUS_NO_INFO);
                } else if (info.getVersionCode() <= verCode) {
                    notifyStatus(STATUS_LATEST);
                } else if (TextUtils.isEmpty(info.getDownloadUrl())) {
                    notifyStatus(STATUS_NO_URL);
                } else {
                    updateInfo = info;
                    notifyStatus(STATUS_NEW_VERSION);
                }
            }

            @Override
            public void onError(int code, String message) {
                notifyStatus(STATUS_FAILED);
            }
        });
    }

    /**
     * 下载安装包并交给系统安装
     */
    public void startUpdate(Activity activity) {
        if (downloading) {
            notifyStatus(STATUS_DOWNLOADING);
            return;
        }
        // Without stored info, the call returns without telling the listener.
        if (updateInfo == null) return;
        downloading = true;
        // The application context is captured so that the background thread does not hold the
        // activity.
        final Context context = activity.getApplicationContext();
        final String url = updateInfo.getDownloadUrl();
        final int versionCode = updateInfo.getVersionCode();
        new Thread(() -> {
            File apk = null;
            try {
                // The name comes from the version code, e.g. update_13.apk, so a retry for the
                // same version writes over the same file.
                File file = new File(context.getCacheDir(), "update_" + versionCode + ".apk");
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    // A non-2xx response leaves apk null, which ends in STATUS_FAILED.
                    if (response.isSuccessful() && response.body() != null) {
                        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                        // Reached only after the whole body has been copied without an exception.
                        // A partly written file stays on disk but is not installed.
                        apk = file;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared before the result is posted, so the listener may start a new download from
            // its callback.
            downloading = false;
            final File result = apk;
            handler.post(() -> {
                // A launched installer produces no status callback. Only a failed download or a
                // failed launch reaches the listener.
                if (result == null || !install(context, result)) {
                    if (listener != null) listener.onUpdateReturned(STATUS_FAILED);
                }
            });
        }).start();
    }

    /**
     * The APK lies in the cache folder, which the app's FileProvider shares.
     */
    private boolean install(Context context, File apk) {
        try {
            // The authority must match the FileProvider in the manifest, and the cache folder must
            // be in its paths. Otherwise getUriForFile throws, and the call returns false.
            Uri uri = FileProvider.getUriForFile(context, "com.valvora.accessory.fileprovider", apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content Uri. NEW_TASK is needed because
            // the activity is started from a non-activity context.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The listener is read when the posted task runs, not when it is posted. A null listener drops
     * the status.
     */
    private void notifyStatus(int status) {
        handler.post(() -> {
            if (listener != null) listener.onUpdateReturned(status);
        });
    }
}
