/*
 * Base for the share payload of each platform: common text fields plus an image described by
 * ShareContentBuilder. Subclasses decide what counts as valid. hasImage and toUMImage both read
 * the builder: the first tests whether any image source is set, and the second turns the first set
 * source into a Umeng UMImage.
 */
package app.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.media.UMImage;

public abstract class ShareContent {
    public Context context;
    public SharePlatform platform;
    public CharSequence title;
    public CharSequence description;
    public CharSequence targetUrl;
    public ShareContentBuilder image;

    public abstract boolean isValid();

    /**
     * True if any of the five sources is set, where a resId of 0 counts as unset; image itself
     * must be non-null when this or toUMImage runs.
     */
    public boolean hasImage() {
        return image.resId != 0
                || !TextUtils.isEmpty(image.url)
                || !TextUtils.isEmpty(image.path)
                || image.bitmap != null
                || image.bytes != null;
    }

    public UMImage toUMImage() {
        // Sources are tried in a fixed order and the first set one wins; for example, a builder
        // with both a url and a bitmap yields a URL image. If none is set, the result is null.
        UMImage umImage = null;
        if (image.resId != 0) {
            umImage = new UMImage(context, image.resId);
        } else if (!TextUtils.isEmpty(image.url)) {
            umImage = new UMImage(context, image.url.toString());
        } else if (!TextUtils.isEmpty(image.path)) {
            umImage = new UMImage(context, image.path.toString());
        } else if (image.bitmap != null) {
            umImage = new UMImage(context, image.bitmap);
        } else if (image.bytes != null) {
            umImage = new UMImage(context, image.bytes);
        }
        return umImage;
    }

    /**
     * Mutable holder of the possible image sources; each setter returns this so calls can be
     * chained, and several sources may be set at once.
     */
    public static class ShareContentBuilder {
        public int resId;
        public CharSequence url;
        public CharSequence path;
        public Bitmap bitmap;
        public byte[] bytes;

        public ShareContentBuilder setResId(int resId) {
            this.resId = resId;
            return this;
        }

        public ShareContentBuilder setUrl(CharSequence url) {
            this.url = url;
            return this;
        }

        public ShareContentBuilder setPath(CharSequence path) {
            this.path = path;
            return this;
        }

        public ShareContentBuilder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public ShareContentBuilder setBytes(byte[] bytes) {
            this.bytes = bytes;
            return this;
        }
    }
}
