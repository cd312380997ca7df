/*
 * Sends WeChatShareContent to a WeChat chat through the Umeng ShareAction API. share accepts only
 * valid WeChatShareContent and returns silently otherwise. shareWeChatContent then builds a text,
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

public class WeChatShareHandler extends ShareHandler {
    public String tag = WeChatShareHandler.class.getSimpleName();

    public WeChatShareHandler(Context context, ShareCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    private void shareWeChatContent(WeChatShareContent content) {
        // Each branch casts the content's context to Activity, so content built with any other
        // Context throws ClassCastException here.
        if (content.shareType == WeChatShareContent.WeChatShareContentType.TEXT) {
            new ShareAction((Activity) content.context).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(listener)
                    .withText(content.description.toString())
                    .share();
        } else if (content.shareType == WeChatShareContent.WeChatShareContentType.IMG) {
            new ShareAction((Activity) content.context).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(listener)
                    .withMedia(content.toUMImage())
                    .share();
        } else if (content.shareType == WeChatShareContent.WeChatShareContentType.WEBPAGE) {
            // The URL and description were checked as non-empty by isValid for WEBPAGE, so these
            // toString calls are reached only with non-null values.
            UMWeb web = new UMWeb(content.targetUrl.toString());
            // A null or empty title falls back to the description.
            String title = TextUtils.isEmpty(content.title) ? content.description.toString() : content.title.toString();
            web.setTitle(title);
            // The thumbnail is the first image source set, taken in builder order: resource id,
            // URL, path, bitmap, bytes.
            web.setThumb(content.toUMImage());
            web.setDescription(content.description.toString());
            new ShareAction((Activity) content.context).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(listener)
                    .withMedia(web)
                    .share();
        }
    }

    @Override
    public void share(ShareContent content) {
        // Wrong content types and invalid content return without a share or any callback, so the
        // caller hears nothing.
        if (!(content instanceof WeChatShareContent)) {
            return;
        }
        WeChatShareContent shareContent = (WeChatShareContent) content;
        if (!shareContent.isValid()) {
            return;
        }
        shareWeChatContent(shareContent);
    }
}
