/*
 * Holds a context with empty handler and content lists, and provides the mapping from
 * SharePlatform to Umeng SHARE_MEDIA that SharePlatformChecker uses.
 */
package app.share;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ShareRegistry {

    public Context context;
    public List<ShareHandler> handlers;
    public List<ShareContent> contents;

    public ShareRegistry(Context context) {
        this.context = context;
        this.handlers = new ArrayList<>();
        this.contents = new ArrayList<>();
    }

    /**
     * QQ maps to QQ, WEIXIN to WEIXIN, CIRCLE to WEIXIN_CIRCLE and WEIBO to SINA; null or any
     * other value returns null.
     */
    public static SHARE_MEDIA toUmengMedia(SharePlatform platform) {
        SHARE_MEDIA media = null;
        if (platform == SharePlatform.QQ) {
            media = SHARE_MEDIA.QQ;
        } else if (platform == SharePlatform.WEIXIN) {
            media = SHARE_MEDIA.WEIXIN;
        } else if (platform == SharePlatform.CIRCLE) {
            media = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (platform == SharePlatform.WEIBO) {
            media = SHARE_MEDIA.SINA;
        }
        return media;
    }
}
