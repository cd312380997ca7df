/*
 * Stores the application context, not the passed one, in a static field.
 */
package com.valvora.accessory.util;

import android.content.Context;

/**
 * 拼音转换的初始化（保存应用上下文）
 */
public class PinYin {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
