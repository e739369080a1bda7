/*
 * Truncates calendars to the start of their day, so line points can be compared by day alone.
 */
package com.obdera.accmobile.report.sdk.util;

import com.obdera.accmobile.report.bean.TimePoint;

import java.util.Calendar;
import java.util.List;

/**
 * Helpers of the report lines.
 */
public class TimeLineUtils {

    /** Moves every point to midnight of its day, so points compare by day. */
    public static void normalize(List<TimePoint> points) {
        for (TimePoint point : points) {
            if (point.cal != null) {
                toMidnight(point.cal);
            }
        }
    }

    /**
     * Changes the calendar in place and is package-private so DateUtils2 can share it;
     * 14:35:20.500 becomes 00:00:00.000 of the same day.
     */
    static void toMidnight(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }
}
