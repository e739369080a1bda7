/*
 * Static helpers that turn a count of seconds into zero-padded clock text and that read the
 * current day of the month.
 */
package com.obdera.accmobile.exam.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Calendar;

public class TimeUtils {

	public static ArrayList<Activity> activities = new ArrayList<Activity>();

	/**
	 * Uses the device's default time zone and returns 1 to 31.
	 */
	public static int currentDayOfMonth() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 格式化时间
	 */
	public static String formatHourMinuteSecond(int second) {

		// Zero or negative input gives all zeros.
		if (second <= 0)
			return "00:00:00";

		int hour = 0;
		int minute = 0;
		int sec = 0;

		minute = second / 60;
		// Under an hour the hour part is fixed at 00, so 125 seconds gives "00:02:05".
		if (minute < 60) {
			sec = second % 60;
			return new StringBuilder().append("00:").append(padTwoDigits(minute)).append(":")
					.append(padTwoDigits(sec)).toString();
		}

		hour = minute / 60;
		// Past 99 hours the text is capped: 360000 seconds is 100 hours and gives "99:59:59".
		if (hour > 99) {
			return "99:59:59";
		}

		minute = minute % 60;
		// sec is what remains after whole hours and minutes. For example, 3725 gives 1 hour, 2
		// minutes and 5 seconds, "01:02:05".
		sec = second - hour * 3600 - minute * 60;
		return new StringBuilder().append(padTwoDigits(hour)).append(":").append(padTwoDigits(minute)).append(":")
				.append(padTwoDigits(sec)).toString();
	}

	/**
	 * 分钟转换
	 */
	public static String formatMinuteSecond(int second) {

		if (second <= 0)
			return "00:00";

		int hour = 0;
		int minute = 0;
		int sec = 0;
		minute = second / 60;
		// Under an hour the hour is dropped, so 125 gives "02:05". From one hour on, the text has
		// three parts, as in formatHourMinuteSecond.
		if (minute < 60) {
			sec = second % 60;
			return new StringBuilder().append(padTwoDigits(minute)).append(":").append(padTwoDigits(sec)).toString();
		}

		hour = minute / 60;
		if (hour > 99) {
			return "99:59:59";
		}

		minute = minute % 60;
		sec = second - hour * 3600 - minute * 60;
		return new StringBuilder().append(padTwoDigits(hour)).append(":").append(padTwoDigits(minute)).append(":")
				.append(padTwoDigits(sec)).toString();
	}

	/**
	 * 格式化数字，如果小于10需要补0
	 */
	public static String padTwoDigits(int n) {
		// Only 0 to 9 get a leading zero, so 7 gives "07". Negatives and values of two or more
		// digits pass through, so -3 gives "-3".
		return (n > -1 && n < 10) ? "0" + n : String.valueOf(n);
	}

}
