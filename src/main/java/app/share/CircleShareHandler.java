/*
 * Sends CircleShareContent to WeChat Moments through the Umeng ShareAction API. share accepts only
 * valid CircleShareContent and returns silently otherwise. shareCircleContent then builds a text,
 * image or web-page share for the content's type. Each of these reports through the inherited
 * listener, which relays the outcome to the callback.
 */
package app.share;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class CircleShareHandler extends ShareHandler {
    public String tag = CircleShareHandler.class.getSimpleName();

    public CircleShareHandler(Context context, ShareCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    private void shareCircleContent(CircleShareContent content) {
        // The content's context is cast to Activity in every branch, so it must be an Activity or
        // the cast throws ClassCastException.
        if (content.shareType == CircleShareContent.CircleShareContentType.TEXT) {
            new ShareAction((Activity) content.context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(listener)
                    .withText(content.description.toString())
                    .share();
        } else if (content.shareType == CircleShareContent.CircleShareContentType.IMG) {
            new ShareAction((Activity) content.context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(listener)
                    .withMedia(content.toUMImage())
                    .share();
        } else if (content.shareType == CircleShareContent.CircleShareContentType.WEBPAGE) {
            // isValid has already required a non-empty URL and description for WEBPAGE, so these
            // toString calls do not see null.
            UMWeb web = new UMWeb(content.targetUrl.toString());
            // A null or empty title falls back to the description.
            String title = TextUtils.isEmpty(content.title) ? content.description.toString() : content.title.toString();
            web.setTitle(title);
            // toUMImage takes the first image source set, in the order resource id, URL, path,
            // bitmap, bytes.
            web.setThumb(content.toUMImage());
            web.setDescription(content.description.toString());
            new ShareAction((Activity) content.context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(listener)
                    .withMedia(web)
                    .share();
        }
    }

    @Override
    public void share(ShareContent content) {
        // Content of another type or invalid content is dropped without any callback, so the
        // caller gets no success, error or cancel.
        if (!(content instanceof CircleShareContent)) {
            return;
        }
        CircleShareContent shareContent = (CircleShareContent) content;
        if (!shareContent.isValid()) {
            return;
        }
        shareCircleContent(shareContent);
    }
}
