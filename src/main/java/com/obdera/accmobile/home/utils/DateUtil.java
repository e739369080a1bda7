/*
 * Delegates entirely to DateFormatUtils.formatNewsTime and returns its text unchanged.
 */
package com.obdera.accmobile.home.utils;

/** A comment's or message's time as the lists show it (see {@link DateFormatUtils#formatNewsTime}). */
public class DateUtil {

    public static String format(String time) {
        return DateFormatUtils.formatNewsTime(time);
    }
}
