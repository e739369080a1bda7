/*
 * Formats millisecond durations as minutes and seconds.
 */
package com.bokecc.livemodule.b;

public class TimeFormatUtils {


    public static String formatDuration(long duration) {
        // Example: 125000 ms is 125 s, giving "02:05"; minutes are not capped, so 6000000 ms gives
        // "100:00".
        long durationInSeconds = duration / 1000;
        return padTwoDigits(durationInSeconds / 60) + ":" + padTwoDigits(durationInSeconds % 60);
    }

    public static String padTwoDigits(long num) {
        if (num < 10) {
            return "0" + num;
        }
        return String.valueOf(num);
    }

}
