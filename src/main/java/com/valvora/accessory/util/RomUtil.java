/*
 * Detects EMUI by reading a system property through reflection on android.os.SystemProperties.
 */
package com.valvora.accessory.util;

import android.text.TextUtils;

/**
 * 系统ROM判断
 */
public class RomUtil {
    public static final String KEY_EMUI_VERSION = "ro.build.version.emui";

    /**
     * 华为EMUI：系统属性中有EMUI版本号
     */
    public static boolean isEmui() {
        return !TextUtils.isEmpty(getProp(KEY_EMUI_VERSION));
    }

    private static String getProp(String name) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class).invoke(null, name);
        } catch (Exception e) {
            // Any reflection failure yields null, which isEmui treats as not EMUI.
            return null;
        }
    }
}
