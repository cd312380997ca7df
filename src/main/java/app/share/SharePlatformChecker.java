/*
 * Lazily created singleton that asks Umeng whether the app for a given SharePlatform is installed.
 */
package app.share;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.UMShareAPI;

public class SharePlatformChecker {

    public static SharePlatformChecker instance;

    public static SharePlatformChecker getInstance() {
        if (instance == null) {
            instance = new SharePlatformChecker();
        }
        return instance;
    }

    public boolean isInstalled(Context context, SharePlatform platform) {
        UMShareAPI shareAPI = UMShareAPI.get(context);
        // The context is cast to Activity, so callers must pass one; the platform first goes
        // through toUmengMedia, so an unlisted platform is passed on as null.
        return shareAPI.isInstall((Activity) context, ShareRegistry.toUmengMedia(platform));
    }
}
