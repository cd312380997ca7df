/*
 * Base for the platform share senders. Subclasses build share actions that report to the shared
 * listener field. For each outcome the listener shows a toast and forwards the outcome to the
 * optional callback, with the Umeng media mapped back to a SharePlatform. A successful WeChat
 * Moments share also posts a ShareCircleEvent on the default EventBus.
 */
package app.share;

import android.content.Context;

import com.valvora.accessory.R;
import com.valvora.accessory.bean.ShareCircleEvent;
import com.valvora.accessory.util.Util;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;

public abstract class ShareHandler {

    public Context context;
    public ShareCallback callback;

    /**
     * Created at construction, while context and callback are still unset; it reads them only when
     * a result arrives, so subclasses set both in their constructors before any share.
     */
    public UMShareListener listener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Only Moments results post the event, and it goes out before the toast and the
            // callback.
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                ShareCircleEvent event = new ShareCircleEvent();
                EventBus.getDefault().post(event);
            }
            Util.showToast(context, R.string.share_success);
            if (callback != null) {
                callback.onShareSuccess(toSharePlatform(share_media));
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Util.showToast(context, R.string.share_failed);
            if (callback != null) {
                callback.onShareError(toSharePlatform(share_media), throwable);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Util.showToast(context, R.string.share_cancel);
            if (callback != null) {
                callback.onShareCancel(toSharePlatform(share_media));
            }
        }

        // Reverses ShareRegistry.toUmengMedia for the four platforms; any other media yields null,
        // which the callback then receives.
        private SharePlatform toSharePlatform(SHARE_MEDIA share_media){
            SharePlatform platform = null;
            if (share_media == SHARE_MEDIA.QQ) {
                platform = SharePlatform.QQ;
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                platform = SharePlatform.WEIXIN;
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platform = SharePlatform.CIRCLE;
            } else if (share_media == SHARE_MEDIA.SINA) {
                platform = SharePlatform.WEIBO;
            }
            return platform;
        }
    };

    public abstract void share(ShareContent content);
}
