/*
 * Bitmap helpers behind a stateless lazy singleton. The Uri and path decoders read the bounds
 * first, pick a power-of-two sample size with getSampleSize, and then decode. createShareBitmap
 * and createThumbBitmap use the two max-side constants, and the thumbnail is then scaled exactly
 * with createThumbnailBitmap. The other methods rotate by EXIF, snapshot a view, round corners and
 * save a JPEG for the gallery; they return a new bitmap or the input itself, and none of them
 * recycles its argument.
 */
package com.valvora.accessory.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 图片处理（保存、缩放、旋转、圆角、截图）
 */
public class BitmapUtil {
    /** 分享图最长边 */
    public static final int SHARE_MAX_SIDE = 1280;
    /** 微信缩略图最长边 */
    public static final int THUMB_MAX_SIDE = 150;
    /**
     * The class keeps no state, so the shared instance only saves creating a new object at each
     * call site.
     */
    private static BitmapUtil bitmapUtil;

    public static BitmapUtil getInstance() {
        if (bitmapUtil == null)
            bitmapUtil = new BitmapUtil();
        return bitmapUtil;
    }

    /**
     * Writes the bitmap as JPEG to dir/fileName and lets the media scanner add it to the gallery.
     */
    public boolean savePic(Context context, Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null) return false;
        File folder = new File(dir);
        // An existing folder passes; a missing one must be created, or the save fails.
        if (!folder.exists() && !folder.mkdirs()) return false;
        File file = new File(folder, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the JPEG maximum; compress returning false fails the save.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) return false;
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // The scan runs asynchronously, so the method returns true before the gallery lists the
        // file.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return true;
    }

    public Bitmap createShareBitmap(Context context, Uri fileUri) {
        // For a source larger than 1280 px, the longer side comes out between 1280 and 2559 px,
        // e.g. 4000 px with sample 2 gives 2000 px. Smaller sources keep their size. Any failure
        // gives null.
        return decodeUri(context, fileUri, SHARE_MAX_SIDE);
    }

    public Bitmap createThumbBitmap(Context context, Uri fileUri) {
        // The decode is at least 300 px and the scale then gives exactly 150 px. Example: 4000 px
        // samples by 8 to 500 px, then scales to 150 px.
        return createThumbnailBitmap(decodeUri(context, fileUri, THUMB_MAX_SIDE * 2), THUMB_MAX_SIDE);
    }

    /**
     * Scales the bitmap so that its longer side is size pixels, keeping the aspect ratio.
     */
    public Bitmap createThumbnailBitmap(Bitmap bitmap, int size) {
        if (bitmap == null) return null;
        // Example: 500x300 with size 150 gives scale 0.3 and a 150x90 result. Images smaller than
        // size are scaled up.
        float scale = (float) size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        // The floor of 1 stops a very thin image from rounding to 0 px, which createScaledBitmap
        // rejects.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * Decodes the file at about screen size.
     */
    public Bitmap decodeSampledForDisplay(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Taking the longer screen side gives the same sample in both orientations, e.g. 2340 on a
        // 1080x2340 screen.
        int maxSide = Math.max(DisplayUtil.getInstance().getScreenWidth(context),
                context.getResources().getDisplayMetrics().heightPixels);
        // An undecodable file leaves outWidth at -1, so the sample stays 1 and the second decode
        // returns null.
        options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, maxSide);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Turns the bitmap upright according to the file's EXIF orientation.
     */
    public Bitmap rotateBitmapIfNeeded(String path, Bitmap bitmap) {
        if (bitmap == null) return null;
        int degree = 0;
        try {
            // If EXIF cannot be read, degree stays 0 and the input is returned. Mirrored
            // orientations are also treated as upright.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) degree = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) degree = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) degree = 270;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (degree == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Rotates into a new bitmap, with width and height swapped for 90 and 270 degrees.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Draws the laid-out view into a new bitmap.
     */
    public Bitmap getBitmapByView(View view) {
        // createBitmap throws on a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public Bitmap getBitmapByRadius(Bitmap bitmap, int radius) {
        if (bitmap == null) return null;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source pixels at the same coordinates. Corners outside the rounded
        // rect stay transparent in the new ARGB_8888 bitmap.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        return output;
    }

    private Bitmap decodeUri(Context context, Uri uri, int maxSide) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds pass consumes the stream, so the Uri is opened again for the real decode.
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, maxSide);
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            // Any failure, such as an unopenable Uri, gives null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The largest power of two that keeps the longer side at or above maxSide.
     */
    private int getSampleSize(int width, int height, int maxSide) {
        // Example: 4000 px with maxSide 1280 is 2000 px at sample 2 (kept) and 1000 px at sample 4
        // (below 1280, so the loop stops), so the result is 2. A source at or below maxSide
        // returns 1 and is never scaled up.
        int sample = 1;
        while (Math.max(width, height) / (sample * 2) >= maxSide) sample *= 2;
        return sample;
    }
}
