/*
 * Formats playing time as a clock string.
 */
package com.obdera.webcast.utils;

import java.util.Locale;

public class TimeFormatUtil {

	/**
	 * Seconds played as mm:ss, or HH:mm:ss from one hour on.
	 */
	public static String formatTime(long secondsPlayed) {
		long seconds = Math.max(0, secondsPlayed);
		// 3725 gives 1 h, 2 min, 5 s, so "01:02:05"; 125 gives "02:05"; a negative value shows
		// "00:00".
		long h = seconds / 3600;
		long m = seconds / 60 % 60;
		long s = seconds % 60;
		return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
				: String.format(Locale.US, "%02d:%02d", m, s);
	}
}
