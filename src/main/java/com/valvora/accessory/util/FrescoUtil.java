/*
 * Wraps the Fresco pipeline. The setImageUrl, setGifUrl and display methods set a placeholder or
 * rounding on the view's hierarchy, or build a controller that reuses the view's old one;
 * sizeListener resizes the view once the final image's size is known. Both loadBigImage methods go
 * through downloadToFile, which writes the encoded bytes into a cache file and passes it to the
 * SubsamplingScaleImageView on the UI thread. getCacheImgBitmap and getFrescoImg return copied
 * bitmaps, because the pipeline's own bitmaps live behind CloseableReferences that are closed or
 * recycled. The last three methods measure and clear the pipeline caches.
 */
package com.valvora.accessory.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.disk.DiskStorage;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.valvora.accessory.view.ImageSource;
import com.valvora.accessory.view.SubsamplingScaleImageView;
import com.valvora.accessory.view.ZoomableDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * Fresco 图片加载、缓存工具
 */
public class FrescoUtil {
    /** 大图文件目录（缓存目录下） */
    public static final String BIG_IMAGE_DIR = "big_image";

    /**
     * 图片下载结果回调（可能不在主线程）
     */
    public interface LoadFrescoListener {
        void onFail();

        void onSuccess(Bitmap bitmap);
    }

    /**
     * getExternalCacheDir returns null when external storage is unavailable, so the app-internal
     * cache is used then.
     */
    public static File getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }

    /**
     * Shows lowResUrl first and replaces it with url once that has loaded.
     */
    public static void setImageUrl(Context context, ZoomableDraweeView view, String url, String lowResUrl) {
        // Passing the old controller lets Fresco reuse it instead of starting over, which matters
        // for views that are rebound. The low-res request shows until the full image arrives.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(ImageRequest.fromUri(Util.getValue(lowResUrl)))
                .setImageRequest(ImageRequest.fromUri(Util.getValue(url)))
                .setOldController(view.getController())
                .build());
    }

    /**
     * Same as setImageUrl; the activity is used only as the context argument.
     */
    public static void setImageHeadUrl(Activity activity, ZoomableDraweeView view, String url, String lowResUrl) {
        setImageUrl(activity, view, url, lowResUrl);
    }

    /**
     * Decodes at about w x h pixels (album thumbnails).
     */
    public static void setImageUrl(SimpleDraweeView view, String url, int w, int h) {
        // ResizeOptions let the decoder downsample to about w x h, so small album cells do not
        // hold full-size bitmaps.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(Util.getValue(url)))
                .setResizeOptions(new ResizeOptions(w, h))
                .build();
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build());
    }

    public static void setImageUrl(Activity activity, SimpleDraweeView view, String url, int placeholderRes) {
        // The placeholder is set before the Uri so that it shows while the load runs.
        view.getHierarchy().setPlaceholderImage(placeholderRes);
        view.setImageURI(Util.getValue(url));
    }

    /**
     * Shows the image widthPx wide, with the height that keeps its aspect ratio.
     */
    public static void setImageUrlWithWidth(SimpleDraweeView view, String url, int placeholderRes, int widthPx) {
        view.getHierarchy().setPlaceholderImage(placeholderRes);
        // The listener resizes the view when the final image is set; with no dialog, a failure
        // leaves the view as it was.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Util.getValue(url))
                .setControllerListener(sizeListener(view, widthPx, null))
                .setOldController(view.getController())
                .build());
    }

    public static void setGifUrl(SimpleDraweeView view, String url) {
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Util.getValue(url))
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build());
    }

    /**
     * Sizes the image widthPx wide; when it cannot be loaded, the dialog showing it is closed.
     */
    public static void setGifUrl(SimpleDraweeView view, String url, int widthPx, AlertDialog dialog) {
        // Animated images start playing once loaded, and the listener sizes the view or closes the
        // dialog on failure.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Util.getValue(url))
                .setAutoPlayAnimations(true)
                .setControllerListener(sizeListener(view, widthPx, dialog))
                .setOldController(view.getController())
                .build());
    }

    public static void setLocalGifUrl(SimpleDraweeView view, int resId) {
        // The resource id is turned into a res: Uri, so a bundled animated image goes through the
        // same controller path as remote ones.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setUri(UriUtil.getUriForResourceId(resId))
                .setAutoPlayAnimations(true)
                .setOldController(view.getController())
                .build());
    }

    /**
     * All four corners rounded by radius px.
     */
    public static void displayCircleImage(Activity activity, SimpleDraweeView view, String url, int placeholderRes, int radius) {
        // The rounding stays on the hierarchy, so later images loaded into this view are rounded
        // too.
        view.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
        view.getHierarchy().setPlaceholderImage(placeholderRes);
        view.setImageURI(Util.getValue(url));
    }

    /**
     * Only the two top corners rounded by radius px.
     */
    public static void displayTopCircleImage(Activity activity, SimpleDraweeView view, String url, int placeholderRes, int radius) {
        // Radii are given top-left, top-right, bottom-right, bottom-left, so the bottom two stay
        // square.
        view.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadii(radius, radius, 0, 0));
        view.getHierarchy().setPlaceholderImage(placeholderRes);
        view.setImageURI(Util.getValue(url));
    }

    private static BaseControllerListener<ImageInfo> sizeListener(SimpleDraweeView view, int widthPx, AlertDialog dialog) {
        return new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // The zero-width check avoids a division by zero below; with no size known, the
                // layout is left unchanged.
                if (imageInfo == null || imageInfo.getWidth() == 0) return;
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.width = widthPx;
                // Multiplying before dividing keeps integer precision, e.g. widthPx 1080 with a
                // 750x1334 image gives 1080*1334/750 = 1920 px.
                lp.height = widthPx * imageInfo.getHeight() / imageInfo.getWidth();
                view.setLayoutParams(lp);
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // The check skips a dialog already dismissed, so a late failure does not dismiss
                // it twice.
                if (dialog != null && dialog.isShowing()) dialog.dismiss();
            }
        };
    }

    /**
     * Loads a (long) image widthPx wide: the view takes the matching height and starts at the top.
     */
    public static void loadBigImage(Activity activity, SubsamplingScaleImageView view, String url, int widthPx) {
        // The callback runs on the UI thread, so it can change layout params and the view
        // directly.
        downloadToFile(activity, url, file -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            // An undecodable file leaves outWidth at -1 and nothing is shown. No failure callback
            // was passed, so the view stays empty.
            if (options.outWidth <= 0) return;
            // Example: widthPx 1080 with a 750x5000 image gives scale 1.44 and a view height of
            // 7200 px.
            float scale = (float) widthPx / options.outWidth;
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            lp.height = (int) (options.outHeight * scale);
            view.setLayoutParams(lp);
            // The custom scale type makes setMinScale take effect, so the user cannot zoom out
            // narrower than the fitted width.
            view.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
            view.setMinScale(scale);
            view.setMaxScale(Math.max(scale, 2f * scale));
            // The starting state uses the fitted scale and orientation 0, so the image opens at
            // full view width without rotation.
            view.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(file.getAbsolutePath()),
                    new ImageViewState(scale, new PointF(0, 0), 0));
        }, null);
    }

    /**
     * Shows placeholder and the progress bar until the image is ready.
     */
    public static void loadBigImage(Activity activity, SubsamplingScaleImageView view, String url, ImageSource placeholder, ProgressBar progress) {
        // The placeholder shows at once, before any download starts.
        if (placeholder != null) view.setImage(placeholder.source);
        if (progress != null) progress.setVisibility(View.VISIBLE);
        downloadToFile(activity, url, file -> {
            if (progress != null) progress.setVisibility(View.GONE);
            view.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(file.getAbsolutePath()));
        }, () -> {
            if (progress != null) progress.setVisibility(View.GONE);
        });
    }

    private interface FileCallback {
        void onFile(File file);
    }

    /**
     * Fetches the encoded image through the pipeline into a file named after the url; the
     * callbacks run on the activity's UI thread.
     */
    private static void downloadToFile(Activity activity, String url, FileCallback onFile, Runnable onFail) {
        // An empty url fails at once on the calling thread, without a fetch.
        if (TextUtils.isEmpty(url)) {
            if (onFail != null) onFail.run();
            return;
        }
        DataSource<CloseableReference<PooledByteBuffer>> dataSource = Fresco.getImagePipeline()
                .fetchEncodedImage(ImageRequest.fromUri(url), activity);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> source) {
                // Intermediate results are skipped; only the finished result is written.
                if (!source.isFinished()) return;
                CloseableReference<PooledByteBuffer> ref = source.getResult();
                if (ref == null) {
                    // A finished source with no result is reported as a failure.
                    onFailureImpl(source);
                    return;
                }
                File dir = new File(getExternalCacheDir(activity), BIG_IMAGE_DIR);
                // The same url always maps to the same file, so a new load writes over the file
                // from an earlier one.
                File file = new File(dir, Util.Md5(url));
                boolean saved = false;
                // The mkdirs result is ignored; if the folder cannot be made, opening the stream
                // throws and saved stays false.
                dir.mkdirs();
                try (InputStream in = new PooledByteBufferInputStream(ref.get());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                    saved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // try-with-resources closes the streams before this finally runs. The pooled
                    // buffer is then released whether the write succeeded or not.
                    CloseableReference.closeSafely(ref);
                }
                // With CallerThreadExecutor the write runs on the pipeline thread that delivered
                // the result, so only the callback is moved to the UI thread.
                if (saved) activity.runOnUiThread(() -> onFile.onFile(file));
                else onFailureImpl(source);
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> source) {
                // With no failure callback, a failed load is silent.
                if (onFail != null) activity.runOnUiThread(onFail);
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * The decoded image for url from the bitmap memory cache or, failing that, the disk cache;
     * null when it is in neither.
     */
    public static Bitmap getCacheImgBitmap(String url) {
        if (TextUtils.isEmpty(url)) return null;
        ImageRequest request = ImageRequest.fromUri(url);
        // This looks only in the memory bitmap cache and answers at once: getResult is null when
        // the image is not there.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchImageFromBitmapCache(request, null);
        try {
            CloseableReference<CloseableImage> ref = dataSource.getResult();
            if (ref != null) {
                try {
                    if (ref.get() instanceof CloseableStaticBitmap) {
                        Bitmap bitmap = ((CloseableStaticBitmap) ref.get()).getUnderlyingBitmap();
                        // The underlying bitmap belongs to the reference closed just below, so a
                        // copy is returned. A non-static image, such as an animation, falls
                        // through to the disk lookup.
                        return bitmap.copy(bitmap.getConfig(), false);
                    }
                } finally {
                    CloseableReference.closeSafely(ref);
                }
            }
        } finally {
            // The data source is closed whether or not a bitmap was found.
            dataSource.close();
        }
        // The key comes from the same request, so it matches the entry the pipeline wrote when it
        // fetched that url. getResource returns null when there is no entry.
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache()
                .getResource(DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null));
        if (resource instanceof FileBinaryResource) {
            // The file is decoded at full size with no sampling; an undecodable file gives null.
            return BitmapFactory.decodeFile(((FileBinaryResource) resource).getFile().getAbsolutePath());
        }
        return null;
    }

    /**
     * Downloads and decodes url; the listener is called on a pipeline thread.
     */
    public static void getFrescoImg(Activity activity, String url, LoadFrescoListener listener) {
        // listener must not be null. An empty url fails synchronously on the caller's thread.
        if (TextUtils.isEmpty(url)) {
            listener.onFail();
            return;
        }
        Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url), activity)
                .subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        // The pipeline recycles its bitmap after this call, so a copy is handed on.
                        if (bitmap == null) listener.onFail();
                        else listener.onSuccess(bitmap.copy(bitmap.getConfig(), false));
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        // Fetch or decode errors also reach onFail on the pipeline thread.
                        listener.onFail();
                    }
                }, CallerThreadExecutor.getInstance());
    }

    /**
     * Size of the main disk cache in megabytes, e.g. "12.50".
     */
    public static String getCacheSize(Context context) {
        long bytes = 0;
        try {
            // Every entry in the main disk cache is summed. If the dump fails, the bytes counted
            // so far are still formatted.
            for (DiskStorage.DiskDumpInfoEntry entry : ImagePipelineFactory.getInstance().getMainFileCache().getDumpInfo().entries) {
                bytes += (long) entry.size;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: 13,107,200 bytes / 1024 / 1024 gives "12.50". The decimal separator follows the
        // default locale.
        return new DecimalFormat("0.00").format(bytes / 1024f / 1024f);
    }

    public static void clearDiskCache() {
        // This clears the main and small-image disk caches, but getCacheSize counts only the main
        // one.
        Fresco.getImagePipeline().clearDiskCaches();
    }

    public static void clearMemoryCaches() {
        // This drops the bitmap and encoded memory caches; the disk copies remain, so later loads
        // read from disk instead of the network.
        Fresco.getImagePipeline().clearMemoryCaches();
    }
}
