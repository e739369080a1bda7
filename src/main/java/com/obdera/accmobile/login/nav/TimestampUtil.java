/*
 * Builds compact timestamp strings from the current Calendar: the year followed by month, day,
 * hour and minute, each padded to two digits. getTimestampAfter30Minutes builds the same layout
 * after adding 30 minutes by hand and carrying into the hour and day.
 */
package com.obdera.accmobile.login.nav;

import java.util.Calendar;

public class TimestampUtil {

    public static String getCurrentTimestamp() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DATE);
        int currentHour = calendar.get(Calendar.HOUR);
        int currentMinute = calendar.get(Calendar.MINUTE);

        // Values under 10 get a leading zero, e.g. month 3 and day 7 append "0307", and minute 5
        // appends "05".
        String timestamp = String.valueOf(currentYear);
        if (currentMonth < 10) {
            timestamp = timestamp + "0" + currentMonth;
        } else {
            timestamp = timestamp + currentMonth;
        }
        if (currentDay < 10) {
            timestamp = timestamp + "0" + currentDay;
        } else {
            timestamp = timestamp + currentDay;
        }
        if (currentHour < 10) {
            timestamp = timestamp + "0" + currentHour;
        } else {
            timestamp = timestamp + currentHour;
        }
        if (currentMinute < 10) {
            timestamp = timestamp + "0" + currentMinute;
        } else {
            timestamp = timestamp + currentMinute;
        }
        return timestamp;
    }

    public static String getTimestampAfter30Minutes() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DATE);
        int currentHour = calendar.get(Calendar.HOUR);
        // The minute can now exceed 59; the carry just below brings it back into range.
        int currentMinute = calendar.get(Calendar.MINUTE) + 30;

        // Carry step: minute 45 becomes 75, so it is reduced to 15 and the hour goes up by one;
        // once the hour would pass 23 it wraps to 0 and the day goes up by one.
        if (currentMinute >= 60) {
            currentMinute = currentMinute - 60;
            if (currentHour + 1 > 23) {
                currentHour = 0;
                currentDay += 1;
            } else {
                currentHour += 1;
            }
        }

        // Same padding as getCurrentTimestamp, applied to the adjusted values.
        String timestamp = String.valueOf(currentYear);
        if (currentMonth < 10) {
            timestamp = timestamp + "0" + currentMonth;
        } else {
            timestamp = timestamp + currentMonth;
        }
        if (currentDay < 10) {
            timestamp = timestamp + "0" + currentDay;
        } else {
            timestamp = timestamp + currentDay;
        }
        if (currentHour < 10) {
            timestamp = timestamp + "0" + currentHour;
        } else {
            timestamp = timestamp + currentHour;
        }
        if (currentMinute < 10) {
            timestamp = timestamp + "0" + currentMinute;
        } else {
            timestamp = timestamp + currentMinute;
        }
        return timestamp;
    }
}
