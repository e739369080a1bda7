/*
 * Formats a date with DateUtil.formatDateTime, the same formatter the category history uses for
 * its stamps.
 */
package com.obdera.accmobile.taxrule.utils;

import com.obdera.framework.util.DateUtil;

import java.util.Date;

/**
 * The time stamp the category and organization requests sign and send.
 */
public class TimeFormatter {

    public static String formatTime(Date date) {
        return DateUtil.formatDateTime(date);
    }
}
