/*
 * Keeps the black style's corners, text size and padding and swaps only the colors, giving dark
 * text on light grey.
 */
package com.valvora.accessory.util.toast.style;

import android.content.Context;

/**
 * @usage 白色样式
 */
public class ToastWhiteStyle extends ToastBlackStyle {

    public ToastWhiteStyle(Context context) {
        super(context);
    }

    @Override
    public int getTextColor() {
        return 0xbb000000;
    }

    @Override
    public int getBackgroundColor() {
        return 0xffeaeaea;
    }

}
