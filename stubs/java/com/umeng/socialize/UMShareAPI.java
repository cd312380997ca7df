// Stand-in for Umeng share's UMShareAPI: no share platform app is on the device (WeChat is absent) unless a test
// says WeChat is installed through setInstalledForTest.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();
    private static boolean weChatInstalled;

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public static void setInstalledForTest(boolean weChat) {
        weChatInstalled = weChat;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return weChatInstalled && (platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE);
    }
}
