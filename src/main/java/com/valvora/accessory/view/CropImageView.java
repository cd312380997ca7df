/*
 * Keeps one Matrix from bitmap pixels to view pixels and a frame rect centred in the view.
 * layoutFrame sizes the frame and fits the image over it; drags and pinches change the matrix, and
 * each change passes through fitFrame, which enlarges and shifts the image until the frame is
 * covered. The crop is read back by mapping the frame through the inverted matrix into bitmap
 * pixels. setOutput, setImageBitmap and a size change each lay the frame out again and drop any
 * pan or zoom.
 */
package com.valvora.accessory.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.valvora.accessory.R;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

/**
 * Shows an image under a fixed crop frame with the output's aspect ratio. The image is moved with
 * a finger and zoomed with two, always covering the frame; the part inside the frame is the crop,
 * scaled to the output size.
 */
public class CropImageView extends ImageView {

    public Bitmap bitmap;
    public int outputX, outputY;
    /**
     * Handed to the ImageView through setImageMatrix, which draws with it because the scale type
     * is MATRIX.
     */
    public final Matrix matrix = new Matrix();
    public final RectF frame = new RectF();
    public final Paint maskPaint = new Paint();
    public final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final ScaleGestureDetector scaleDetector;
    /**
     * Centroid and pointer count of the previous event, compared by the next MOVE.
     */
    public float lastX, lastY;
    public int lastPointerCount;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        maskPaint.setColor(ContextCompat.getColor(context, R.color.crop_mask));
        framePaint.setColor(ContextCompat.getColor(context, R.color.crop_frame));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the pinch focus; fitFrame then undoes any zoom out below the frame.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                fitFrame();
                return true;
            }
        });
    }

    /** Size of the cropped image in pixels; 0 keeps the crop's own size with a square frame. */
    public void setOutput(int outputX, int outputY) {
        this.outputX = outputX;
        this.outputY = outputY;
        layoutFrame();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        // Reset even if layoutFrame returns early for a zero size, so no old transform stays.
        matrix.reset();
        layoutFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        matrix.reset();
        layoutFrame();
    }

    /** The frame takes 80% of the view in the output's aspect ratio; the image starts centred on it. */
    private void layoutFrame() {
        // Before the first layout the size is 0; onSizeChanged runs this again once the size is
        // known.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float ratio = outputX > 0 && outputY > 0 ? (float) outputX / outputY : 1f;
        // The frame is as wide as fits in 80% of both sides; e.g. a 1000x1600 view with a 3:4
        // output: min(800, 1600*0.8*0.75 = 960) = 800, and h = 800 / 0.75 ≈ 1066.7.
        float w = Math.min(getWidth() * 0.8f, getHeight() * 0.8f * ratio);
        float h = w / ratio;
        frame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        if (bitmap != null) {
            // The larger ratio makes the image cover the frame on both axes; e.g. a 400x300 bitmap
            // for an 800x800 frame: max(2, 2.67) = 2.67.
            float scale = Math.max(w / bitmap.getWidth(), h / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
        }
        fitFrame();
    }

    /** Keeps the image at least as large as the frame and over all of it. */
    private void fitFrame() {
        if (bitmap == null) {
            return;
        }
        RectF image = imageRect();
        // The factor needed for the image to be at least frame-sized on both axes; it is applied
        // only above 1, about the frame centre.
        float grow = Math.max(frame.width() / image.width(), frame.height() / image.height());
        if (grow > 1) {
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            image = imageRect();
        }
        // An image edge lying inside the frame is moved out to the frame edge. After the grow step
        // the image is at least frame-sized, so only one side per axis can be short.
        float dx = image.left > frame.left ? frame.left - image.left : image.right < frame.right ? frame.right - image.right : 0;
        float dy = image.top > frame.top ? frame.top - image.top : image.bottom < frame.bottom ? frame.bottom - image.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
        invalidate();
    }

    private RectF imageRect() {
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        return rect;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i) / count;
            y += event.getY(i) / count;
        }
        // Panning needs the same pointer count as the last event, so lastX and lastY come from the
        // same set of fingers.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == lastPointerCount && bitmap != null) {
            matrix.postTranslate(x - lastX, y - lastY);
            fitFrame();
        }
        lastX = x;
        lastY = y;
        // POINTER_UP still counts the finger being lifted, so one is subtracted to match the next
        // MOVE.
        lastPointerCount = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? count - 1 : count;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The top and bottom bands span the full width and the side pieces fill between them, so
        // the mask covers everything outside the frame exactly once.
        canvas.drawRect(0, 0, getWidth(), frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, maskPaint);
        canvas.drawRect(frame, framePaint);
    }

    /** The image inside the frame, at the output size when one is set; null without an image. */
    private Bitmap getCroppedBitmap() {
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        Matrix inverse = new Matrix();
        // The inverse maps the frame from view coordinates back into bitmap pixels.
        matrix.invert(inverse);
        RectF src = new RectF(frame);
        inverse.mapRect(src);
        // Rounded and clamped to the bitmap; e.g. a frame mapped to 10.4..210.6 gives 10..211.
        Rect r = new Rect(Math.max(0, Math.round(src.left)), Math.max(0, Math.round(src.top)),
                Math.min(bitmap.getWidth(), Math.round(src.right)), Math.min(bitmap.getHeight(), Math.round(src.bottom)));
        if (r.isEmpty()) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        return outputX > 0 && outputY > 0 ? Bitmap.createScaledBitmap(cropped, outputX, outputY, true) : cropped;
    }

    /** The crop as JPEG bytes. */
    public byte[] getCroppedImage() {
        Bitmap cropped = getCroppedBitmap();
        if (cropped == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90, so any transparency is lost.
        cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Writes the crop as a JPEG file; false when there is nothing to crop or writing fails. */
    public boolean saveCroppedImage(String path) {
        Bitmap cropped = getCroppedBitmap();
        if (cropped == null || path == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Drops the image and frees its memory. */
    public void clear() {
        // Kept because setImageBitmap(null) replaces the field; the old bitmap is recycled only
        // after the view stops showing it.
        Bitmap old = bitmap;
        setImageBitmap(null);
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
    }
}
