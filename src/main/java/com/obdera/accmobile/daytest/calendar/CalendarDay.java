/*
 * Wraps one Date behind a getter, and the date is set only in the constructor.
 */
package com.obdera.accmobile.daytest.calendar;

import java.util.Date;

/**
 * A day of the calendar, as handed to the day-click listener.
 */
public class CalendarDay {
    private Date date;

    public CalendarDay(Date date) {
        this.date = date;
    }

    public Date getDate() {
        return date;
    }
}
