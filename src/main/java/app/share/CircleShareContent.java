/*
 * Holds what to share to WeChat Moments and checks that it is complete. create fills the inherited
 * fields plus a share type. isValid applies a rule for each type, and CircleShareHandler checks it
 * before building the share action.
 */
package app.share;

import android.content.Context;
import android.text.TextUtils;

public class CircleShareContent extends ShareContent {
    public String tag = CircleShareContent.class.getSimpleName();

    public CircleShareContentType shareType;

    public CircleShareContent(Context context) {
        this.context = context;
        this.platform = SharePlatform.CIRCLE;
    }

    public static CircleShareContent create(Context context, CircleShareContentType shareType, String title, String description, String targetUrl, ShareContentBuilder image) {
        CircleShareContent shareContent = new CircleShareContent(context);
        shareContent.shareType = shareType;
        shareContent.title = title;
        shareContent.description = description;
        shareContent.targetUrl = targetUrl;
        shareContent.image = image;
        return shareContent;
    }

    @Override
    public boolean isValid() {
        // TEXT needs a non-empty description, IMG needs any image source, and WEBPAGE needs a URL,
        // an image and a description; a null type is invalid. A title is never required because
        // the handler falls back to the description.
        if (shareType == null) {
            return false;
        } else if (shareType == CircleShareContentType.TEXT) {
            return !TextUtils.isEmpty(description);
        } else if (shareType == CircleShareContentType.IMG) {
            return hasImage();
        } else if (shareType == CircleShareContentType.WEBPAGE) {
            return !TextUtils.isEmpty(targetUrl) && hasImage() && !TextUtils.isEmpty(description);
        }
        return false;
    }

    public enum CircleShareContentType {
        TEXT, IMG, WEBPAGE,
    }
}
