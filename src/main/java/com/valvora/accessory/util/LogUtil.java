/*
 * Logs at info level through a lazily made shared instance, passing the message through
 * Util.getValue before Log.i.
 */
package com.valvora.accessory.util;

import android.util.Log;

public class LogUtil {
    private static LogUtil logUtil;

    public static LogUtil getInstance() {
        if (logUtil == null)
            logUtil = new LogUtil();
        return logUtil;
    }

    public void i(String tag, String msg) {
        Log.i(tag, Util.getValue(msg));
    }
}
