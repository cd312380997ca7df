/*
 * Reads and writes string and boolean values in one private SharedPreferences file. The file is
 * looked up from the given context on each call, so any context of the app reaches the same
 * values.
 */
package com.valvora.accessory.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置存储（一个文件保存所有键值）
 */
public class SharedPreferenceUtil {
    public static final String FILE_NAME = "accessory_config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, null);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void setValue(Context context, String key, String value) {
        // apply() saves to disk in the background, and a read right after still sees the new
        // value.
        getSp(context).edit().putString(key, value).apply();
    }

    public static void setValue(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }
}
