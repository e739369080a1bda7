/*
 * Callback that maps a calendar date to an integer value.
 */
package com.obdera.accmobile.daytest.calendar.ex;

import java.util.Calendar;

public interface DayValueProvider {
    int computeValue(Calendar calendar);
}
