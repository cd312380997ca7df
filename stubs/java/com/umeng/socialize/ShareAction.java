// Stand-in for Umeng share's ShareAction: share() reports to the listener on the main thread, onStart and then
// onError while the platform's app is absent, or onResult once a test has said it is installed (UMShareAPI).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Drops the text, as the withMedia calls drop their media; Umeng's ShareAction sends both with
     * the share.
     */
    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public void share() {
        boolean installed = UMShareAPI.get(activity).isInstall(activity, platform);
        UMShareListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            l.onStart(platform);
            if (installed) l.onResult(platform);
            else l.onError(platform, new IllegalStateException(platform + " is not installed"));
        });
    }
}
