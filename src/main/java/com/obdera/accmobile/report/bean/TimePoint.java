/*
 * Pairs a day, as a Calendar, with the value plotted for it.
 */
package com.obdera.accmobile.report.bean;

import java.util.Calendar;

/**
 * One point of a week line: the day and the value.
 */
public class TimePoint {

    public Calendar cal;
    public float value;
}
