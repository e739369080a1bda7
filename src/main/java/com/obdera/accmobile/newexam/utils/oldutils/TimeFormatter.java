/*
 * Formats a duration in seconds as a clock string: MM:SS under an hour, HH:MM:SS otherwise, capped
 * at 99:59:59.
 */
package com.obdera.accmobile.newexam.utils.oldutils;

import android.app.Activity;

import java.util.ArrayList;

public class TimeFormatter {

    public static ArrayList<Activity> activities = new ArrayList<>();

    public static String formatDuration(int durationSeconds) {
        // Zero and negative durations give "00:00".
        if (durationSeconds <= 0) return "00:00";
        int totalMinutes = durationSeconds / 60;
        int hours, minutes, seconds;
        if (totalMinutes < 60) {
            hours = 0;
            minutes = totalMinutes;
            seconds = durationSeconds % 60;
        } else {
            // For 3725 s this gives 62 minutes, so hours 1, minutes 2 and seconds 5, producing
            // "01:02:05"; 360000 s is 100 hours and returns the cap.
            hours = totalMinutes / 60;
            if (hours > 99) return "99:59:59";
            minutes = totalMinutes % 60;
            seconds = durationSeconds - hours * 3600 - minutes * 60;
        }
        StringBuilder builder = new StringBuilder();
        if (hours > 0) {
            builder.append(padTwoDigits(hours))
                    .append(":");
        }
        builder.append(padTwoDigits(minutes))
                .append(":")
                .append(padTwoDigits(seconds));
        return builder.toString();
    }

    /**
     * Adds a leading zero only for 0 to 9, so 5 gives "05", 123 stays "123", and negative numbers
     * are not padded.
     */
    public static String padTwoDigits(int number) {
        return new StringBuilder()
                .append(number >= 0 && number < 10 ? "0" : "")
                .append(number)
                .toString();
    }
}
