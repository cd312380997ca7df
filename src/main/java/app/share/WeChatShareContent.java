/*
 * Holds what to share to a WeChat chat and checks that it is complete. create fills the inherited
 * fields plus a share type. isValid applies a rule for each type, and WeChatShareHandler checks it
 * before building the share action.
 */
package app.share;

import android.content.Context;
import android.text.TextUtils;

public class WeChatShareContent extends ShareContent {

    public String tag = WeChatShareContent.class.getSimpleName();

    public WeChatShareContentType shareType;

    public WeChatShareContent(Context context) {
        this.context = context;
        this.platform = SharePlatform.WEIXIN;
    }

    public static WeChatShareContent create(Context context, WeChatShareContentType shareType, String title, String description, String targetUrl, ShareContentBuilder image) {
        WeChatShareContent shareContent = new WeChatShareContent(context);
        shareContent.shareType = shareType;
        shareContent.title = title;
        shareContent.description = description;
        shareContent.targetUrl = targetUrl;
        shareContent.image = image;
        return shareContent;
    }

    @Override
    public boolean isValid() {
        // A null type is invalid; TEXT needs a description, IMG needs an image source, and WEBPAGE
        // needs a URL, an image and a description. A title is optional because the handler uses
        // the description in its place.
        if (shareType == null) {
            return false;
        } else if (shareType == WeChatShareContentType.TEXT) {
            return !TextUtils.isEmpty(description);
        } else if (shareType == WeChatShareContentType.IMG) {
            return hasImage();
        } else if (shareType == WeChatShareContentType.WEBPAGE) {
            return !TextUtils.isEmpty(targetUrl) && hasImage() && !TextUtils.isEmpty(description);
        }
        return false;
    }

    public enum WeChatShareContentType {
        TEXT, IMG, WEBPAGE,
    }
}
