/*
 * Formats a Date as text in the year-month-day, 24-hour hour:minute:second pattern using the
 * default locale; now() stamps the current moment by passing a fresh Date through format().
 */
package com.obdera.accmobile.ebook.date;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtils2 {

	private final static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private final static SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat(
			"yyyyMMdd-HHmmss");

	private final static SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	private final static SimpleDateFormat rawDateFormat = new SimpleDateFormat(
			"EEE MMM dd HH:mm:ss z yyyy", Locale.US);

	/**
	 * 格式化指定日期
	 */
	public static String format(Date date) {
        // A null date gives an empty string instead of throwing, so callers can show the result
        // directly.
        return date == null ? "" : dateTimeFormat.format(date);
    }

	/**
	 * 格式化当前日期
	 */
	public static String now() {
		Date date = new Date();
		return format(date);
	}

}
