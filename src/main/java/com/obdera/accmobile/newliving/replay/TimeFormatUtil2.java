/*
 * Formats a millisecond count as play time text, with ASCII digits whatever the device locale.
 */
package com.obdera.accmobile.newliving.replay;

import java.util.Locale;

/**
 * Play time text of the replay screens: milliseconds as mm:ss, or H:mm:ss from one hour on.
 */
public class TimeFormatUtil2 {

    public static String format(long millis) {
        // Integer division drops the part below a second, and negative input becomes 0. For
        // example, 3725500 ms gives 3725 s, which is 1 hour, so "1:02:05"; 65000 ms gives "01:05".
        long seconds = Math.max(0, millis / 1000);
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatTime(long millis) {
        return format(millis);
    }
}
