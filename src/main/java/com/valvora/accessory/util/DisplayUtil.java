/*
 * Converts dp to px and reports screen sizes from two sources: the resources' display metrics for
 * dip2px and getScreenWidth, and the window manager's default display for the ctx variants. The
 * singleton's own DisplayMetrics is only handed out to callers.
 */
package com.valvora.accessory.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸与单位换算
 */
public class DisplayUtil {
    private static DisplayUtil displayUtil;
    /**
     * One instance for the whole app: callers fill it through Display.getMetrics and read it later.
     */
    private final DisplayMetrics displayMetrics = new DisplayMetrics();

    public static DisplayUtil getInstance() {
        if (displayUtil == null)
            displayUtil = new DisplayUtil();
        return displayUtil;
    }

    public DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel, e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Size of the default display as the window manager reports it.
     */
    public int getScreenWidthctx(Context context) {
        return getWindowMetrics(context).widthPixels;
    }

    public int getScreenHeightctx(Context context) {
        return getWindowMetrics(context).heightPixels;
    }

    private DisplayMetrics getWindowMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // A new object is filled on each call, so the shared displayMetrics field is left
        // untouched.
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
