/*
 * Converts between seconds and clock strings and builds a minutes-and-seconds label.
 */
package com.obdera.framework.util;

import android.text.TextUtils;

/**
 * 时间操作
 */
public class TimeUtil {

	// 单位为秒
	public static String formatDuration(int duration) {
		StringBuffer sb = new StringBuffer();
		StringBuffer hours = new StringBuffer();
		StringBuffer minutes = new StringBuffer();
		StringBuffer seconds = new StringBuffer();
		int m = 0, h = 0;
		// 3725 seconds gives 62 minutes and 5 seconds, then 1 hour and 2 minutes, printed as
		// "01:02:05"; with zero hours the hour part is dropped, so 125 gives "02:05".
		if (duration >= 60) {
			m = duration / 60;
			duration = duration % 60;
		}
		if (m >= 60) {
			h = m / 60;
			m = m % 60;
		}
		if (h < 10) {
			hours.append("0").append(String.valueOf(h));
		} else {
			hours.append(String.valueOf(h));
		}
		if (m < 10) {
			minutes.append("0").append(String.valueOf(m));
		} else {
			minutes.append(String.valueOf(m));
		}
		if (duration < 10) {
			seconds.append("0").append(String.valueOf(duration));
		} else {
			seconds.append(String.valueOf(duration));
		}
		if ("00".equals(hours.toString())) {
			sb.append(minutes).append(":").append(seconds);
		} else {
			sb.append(hours).append(":").append(minutes).append(":")
					.append(seconds);
		}

		return sb.toString();
	}

	public static int parseDuration(String duration) {
		int result = 0;
		int h = 0, m = 0, s = 0;
		if (TextUtils.isEmpty(duration)) {
			return result;
		}
		// Two parts are read as minutes:seconds and any other count as hours:minutes:seconds, so
		// "1:02:05" gives 3725; a string without ':' or with non-numeric parts throws.
		String duration1[] = duration.split(":");
		if (duration1.length == 2) {
			m = Integer.parseInt(duration1[0]);
			s = Integer.parseInt(duration1[1]);
		} else {
			h = Integer.parseInt(duration1[0]);
			m = Integer.parseInt(duration1[1]);
			s = Integer.parseInt(duration1[2]);
		}
		result = h * 3600 + m * 60 + s;
		return result;
	}

	public static String formatMinuteSecond(int time) {
		// 125 gives "2分5秒"; exactly 60 takes the else branch and gives "60秒".
		if (time > 60) {
			return "" + time / 60 + "分" + time % 60 + "秒";
		} else {
			return "" + time + "秒";
		}
	}

}
