/*
 * Shows one centred long toast at a time, from any thread. Calls made off the main thread are
 * posted to a main-looper Handler. On the main thread the text is checked by the interceptor,
 * drawn in a custom TextView when init gave a style, and replaces any toast still showing. Without
 * init, the caller's application context and the system toast view are used.
 */
package com.valvora.accessory.util.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import android.content.Context;

import com.valvora.accessory.util.toast.style.BaseToastStyle;

/**
 * 吐司：按样式绘制，经拦截器过滤，任意线程都可调用（切到主线程显示）
 */
public class ToastUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Application application;
    private static BaseToastStyle style;
    private static ToastInterceptor interceptor = new ToastInterceptor();
    /**
     * The last shown toast, kept so the next one can cancel it.
     */
    private static Toast toast;

    public static void init(Application app, BaseToastStyle toastStyle) {
        application = app;
        style = toastStyle;
    }

    public static void setToastInterceptor(ToastInterceptor toastInterceptor) {
        interceptor = toastInterceptor;
    }

    /**
     * Long toast in the middle of the screen; replaces the one still showing.
     */
    public static void showCenterLong(Context context, String text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Runs this method again on the main thread, where the check passes.
            HANDLER.post(() -> showCenterLong(context, text));
            return;
        }
        Context ctx = application != null ? application : context.getApplicationContext();
        Toast newToast = Toast.makeText(ctx, text, Toast.LENGTH_LONG);
        // The toast is built before the check because the interceptor receives it; a rejected text
        // leaves the previous toast showing.
        if (interceptor.intercept(newToast, text)) return;
        if (style != null) newToast.setView(createView(ctx, text));
        newToast.setGravity(Gravity.CENTER, 0, 0);
        if (toast != null) toast.cancel();
        toast = newToast;
        toast.show();
    }

    private static TextView createView(Context context, String text) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(style.getBackgroundColor());
        background.setCornerRadius(style.getCornerRadius());
        TextView view = new TextView(context);
        view.setId(android.R.id.message);
        view.setText(text);
        view.setTextColor(style.getTextColor());
        // The size is read as pixels, so a style gives sp values through sp2px.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
        view.setGravity(Gravity.CENTER);
        // Start padding is reused for the end, and top padding for the bottom.
        view.setPadding(style.getPaddingStart(), style.getPaddingTop(), style.getPaddingStart(), style.getPaddingTop());
        view.setBackground(background);
        view.setZ(style.getZ());
        return view;
    }
}
