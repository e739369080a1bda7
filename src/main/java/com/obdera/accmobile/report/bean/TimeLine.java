/*
 * Collects a line's day points in insertion order, tells whether a given day already has a point,
 * and orders the points by their calendars on request.
 */
package com.obdera.accmobile.report.bean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The points of a week line, oldest first after sort().
 */
public class TimeLine {

    public List<TimePoint> points = new ArrayList<TimePoint>();

    /** Whether a point lies on the same day as cal. */
    public boolean contains(Calendar cal) {
        for (TimePoint point : points) {
            // Compares year and day of year only, so the time of day is ignored and a point at
            // 23:00 matches cal at 01:00 on the same day; points without a calendar never match.
            if (point.cal != null && point.cal.get(Calendar.YEAR) == cal.get(Calendar.YEAR)
                    && point.cal.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
                return true;
            }
        }
        return false;
    }

    public void addPoint(TimePoint point) {
        points.add(point);
    }

    public void sort() {
        Collections.sort(points, new Comparator<TimePoint>() {
            @Override
            public int compare(TimePoint lhs, TimePoint rhs) {
                // Orders by full Calendar time, earliest first.
                return lhs.cal.compareTo(rhs.cal);
            }
        });
    }
}
