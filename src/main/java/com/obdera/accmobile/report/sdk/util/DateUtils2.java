/*
 * Gives day-level calendars for the report lines by reusing the midnight truncation in
 * TimeLineUtils.
 */
package com.obdera.accmobile.report.sdk.util;

import java.util.Calendar;

/**
 * Day arithmetic of the report lines.
 */
public class DateUtils2 {

    /** Today at midnight. */
    public static Calendar getCalendar() {
        Calendar cal = Calendar.getInstance();
        TimeLineUtils.toMidnight(cal);
        return cal;
    }
}
