package com.valvora.accessory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco图片控件：双指缩放、双击放大/还原、放大后拖动；单击、长按交给点击监听
 */
public class ZoomableDraweeView extends SimpleDraweeView {
    public static final float MAX_SCALE = 3f;
    public static final float DOUBLE_TAP_SCALE = 2f;
    private float scale = 1f;
    private float transX;
    private float transY;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomableDraweeView(Context context) {
        super(context);
        init(context);
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(scale > 1f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale <= 1f) return false;
                moveTo(transX - distanceX, transY - distanceY);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        // While zoomed in, the parent (e.g. a pager) must not take the drag away.
        if (scale > 1f && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        return handled || super.onTouchEvent(event);
    }

    /**
     * Scales about the focus point (fx, fy), keeping that point under the finger.
     */
    private void zoomTo(float newScale, float fx, float fy) {
        newScale = Math.max(1f, Math.min(MAX_SCALE, newScale));
        float ratio = newScale / scale;
        scale = newScale;
        moveTo(fx - (fx - transX) * ratio, fy - (fy - transY) * ratio);
    }

    /**
     * Keeps the scaled image covering the view: translation stays within [size - size * scale, 0].
     */
    private void moveTo(float x, float y) {
        transX = Math.min(0, Math.max(getWidth() - getWidth() * scale, x));
        transY = Math.min(0, Math.max(getHeight() - getHeight() * scale, y));
        invalidate();
    }

    /**
     * Back to the unzoomed state.
     */
    public void reset() {
        scale = 1f;
        transX = 0;
        transY = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.save();
        canvas.translate(transX, transY);
        canvas.scale(scale, scale);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }

    /** 无参点击回调 */
    public interface OnTapListener {
        void onTap();
    }

    /** 无参长按回调（长按总是被消费） */
    public interface OnPressListener {
        void onPress();
    }

    public void setOnClickListener(OnTapListener listener) {
        setOnClickListener(v -> listener.onTap());
    }

    public void setOnLongClickListener(OnPressListener listener) {
        setOnLongClickListener(v -> {
            listener.onPress();
            return true;
        });
    }
}
