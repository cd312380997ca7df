/*
 * Formats epoch milliseconds as year-month in the default time zone. A new SimpleDateFormat is
 * built on each call, so no formatter instance is shared between threads.
 */
package com.valvora.accessory.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    private static DateUtil dateUtil;

    public static DateUtil getInstance() {
        if (dateUtil == null)
            dateUtil = new DateUtil();
        return dateUtil;
    }

    /**
     * 年月，如 "2023-07"
     */
    public String getMonth(long millis) {
        return new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date(millis));
    }
}
