/*
 * Converts between seconds and milliseconds in int arithmetic; toSeconds truncates, so 1999 ms
 * gives 1.
 */
package com.obdera.accmobile.newplayer.util;

public class TimeUtil {
    public static int toMillis(int seconds) {
        return seconds * 1000;
    }

    public static int toSeconds(int millis) {
        return millis / 1000;
    }
}
