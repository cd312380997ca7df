/*
 * Overrides BaseToastStyle getters for a compact toast: small light grey text on an opaque dark
 * grey background with 4 dp corners.
 */
package com.valvora.accessory.util.toast.style;

import android.content.Context;

/**
 * 吐司仿QQ样式
 */

public class ToastQQStyle extends BaseToastStyle {

    public ToastQQStyle(Context context) {
        super(context);
    }

    @Override
    public int getCornerRadius() {
        return dp2px(4);
    }

    @Override
    public int getTextColor() {
        return 0xffe3e3e3;
    }

    @Override
    public float getTextSize() {
        return sp2px(12);
    }

    @Override
    public int getBackgroundColor() {
        return 0xff333333;
    }

    @Override
    public int getPaddingStart() {
        return dp2px(16);
    }

    @Override
    public int getPaddingTop() {
        return dp2px(14);
    }


    /**
     * Unlike the other styles shown, this one also overrides getZ, returning 0 in place of
     * whatever the base class gives.
     */
    @Override
    public int getZ() {
        return 0;
    }
}
