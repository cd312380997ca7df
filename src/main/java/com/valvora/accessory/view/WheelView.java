package com.valvora.accessory.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.valvora.accessory.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items: offset rows show above and below the selected row, which sits
 * between two lines. Drag or fling it; it settles on the nearest item, which is the selection.
 */
public class WheelView extends View {

    public List<String> items = new ArrayList<>();
    public int offset = 1;
    public int selectedIndex;
    public final int itemHeight;
    public float wheelY;
    public float lastY;
    public VelocityTracker velocityTracker;
    public final Scroller scroller;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (40 * density);
        scroller = new Scroller(context);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(ContextCompat.getColor(context, R.color.wheel_line));
        linePaint.setStrokeWidth(density);
    }

    public void setOffset(int offset) {
        this.offset = offset;
        requestLayout();
    }

    public void setItems(List<String> items) {
        this.items = new ArrayList<>(items);
        setSeletion(0);
    }

    public void setSeletion(int index) {
        scroller.forceFinished(true);
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        wheelY = selectedIndex * itemHeight;
        invalidate();
    }

    public String getSeletedItem() {
        return items.isEmpty() ? "" : items.get(selectedIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), itemHeight * (offset * 2 + 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2f, bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + i * itemHeight - wheelY;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            textPaint.setColor(ContextCompat.getColor(getContext(), i == selectedIndex ? R.color.wheel_text_selected : R.color.wheel_text_normal));
            canvas.drawText(items.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                moveTo(wheelY + lastY - event.getY());
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                scroller.fling(0, (int) wheelY, 0, velocity, 0, 0, 0, maxScroll());
                // The fling is made to end on a whole item.
                int end = Math.max(0, Math.min(Math.round((float) scroller.getFinalY() / itemHeight) * itemHeight, maxScroll()));
                scroller.forceFinished(true);
                scroller.startScroll(0, (int) wheelY, 0, end - (int) wheelY, Math.max(200, scroller.getDuration()));
                postInvalidateOnAnimation();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    private void moveTo(float y) {
        wheelY = Math.max(0, Math.min(y, maxScroll()));
        if (!items.isEmpty()) {
            selectedIndex = Math.round(wheelY / itemHeight);
        }
        invalidate();
    }

    private int maxScroll() {
        return Math.max(0, (items.size() - 1) * itemHeight);
    }
}
