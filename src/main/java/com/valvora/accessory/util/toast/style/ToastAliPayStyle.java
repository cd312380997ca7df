/*
 * Supplies a toast look by overriding BaseToastStyle getters: white text on a mostly opaque dark
 * grey background, with rounded corners and placement near the bottom of the screen.
 */
package com.valvora.accessory.util.toast.style;

import android.content.Context;
import android.view.Gravity;

/**
 * @usage 吐司仿支付宝样式
 */
public class ToastAliPayStyle extends BaseToastStyle {

    public ToastAliPayStyle(Context context) {
        super(context);
    }

    @Override
    public int getCornerRadius() {
        return dp2px(5);
    }

    @Override
    public int getTextColor() {
        return 0xffffffff;
    }

    @Override
    public float getTextSize() {
        return sp2px(16);
    }

    @Override
    public int getBackgroundColor() {
        return 0xee575757;
    }

    @Override
    public int getPaddingStart() {
        return dp2px(16);
    }

    @Override
    public int getPaddingTop() {
        return dp2px(10);
    }

    @Override
    public int getGravity() {
        // The combined flags centre the toast horizontally at the bottom; getYOffset then lifts it
        // 100 dp above that edge.
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getYOffset() {
        return dp2px(100);
    }
}
