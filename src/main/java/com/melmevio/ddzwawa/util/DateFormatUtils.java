/*
 * A new formatter is made on each call because SimpleDateFormat is not thread-safe. The time is
 * shown in the device's default time zone.
 */
package com.melmevio.ddzwawa.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app shows them.
 */
public class DateFormatUtils {

    private DateFormatUtils() {
    }

    /**
     * Local date and time to the minute, e.g. "2018-03-08 14:05".
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
