/*
 * Gives a toast look of white text on a see-through black background, with 5 dp corners and wide
 * padding, by overriding the size and color getters of BaseToastStyle.
 */
package com.valvora.accessory.util.toast.style;

import android.content.Context;

/**
 * @usage 黑色样式
 */
public class ToastBlackStyle extends BaseToastStyle {

    public ToastBlackStyle(Context context) {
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
        return sp2px(14);
    }

    @Override
    public int getBackgroundColor() {
        // The alpha byte 0xaa leaves the black partly transparent.
        return 0xaa000000;
    }

    @Override
    public int getPaddingStart() {
        return dp2px(24);
    }

    @Override
    public int getPaddingTop() {
        return dp2px(16);
    }
}
