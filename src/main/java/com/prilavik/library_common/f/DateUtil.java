/*
 * Formats the current time as "yyyy-MM-dd HH:mm:ss" and tests whether such a string falls on today
 * by comparing date prefixes.
 */
package com.prilavik.library_common.f;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String getCurrentDateTime() {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(new Date());
    }

    /**
     * True when the date-time, in getCurrentDateTime's format, falls on today.
     */
    public static boolean isToday(String dateTime) {
        // The first ten characters are the date part; a null or shorter string is never today.
        return dateTime != null && dateTime.length() >= 10
                && dateTime.substring(0, 10).equals(getCurrentDateTime().substring(0, 10));
    }
}
