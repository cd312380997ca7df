/*
 * Abstract source of toast looks: subclasses give colours, text size, corner radius and padding in
 * pixels, while gravity, y offset and elevation have defaults. dp2px and sp2px convert using the
 * stored context's display metrics.
 */
package com.valvora.accessory.util.toast.style;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * 吐司样式基类：子类给出颜色、字号、圆角、内边距；位置与阴影有默认值
 */
public abstract class BaseToastStyle {
    public Context context;

    public BaseToastStyle(Context context) {
        this.context = context;
    }

    public abstract int getCornerRadius();

    public abstract int getTextColor();

    public abstract float getTextSize();

    public abstract int getBackgroundColor();

    public abstract int getPaddingStart();

    public abstract int getPaddingTop();

    public int getGravity() {
        return Gravity.CENTER;
    }

    public int getYOffset() {
        return 0;
    }

    /**
     * Elevation in px; a small shadow by default.
     */
    public int getZ() {
        return dp2px(4);
    }

    public int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel; e.g. 4dp at density 2.625 is
        // 10.5, giving 11.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public int sp2px(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
