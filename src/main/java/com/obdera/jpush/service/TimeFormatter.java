/*
 * Formats the gap between two millisecond times as a relative Chinese phrase, taking the largest
 * unit the gap reaches and truncating the count; months count as 30 days and years as 360. For
 * example a 90-minute gap gives "1小时前".
 */
package com.obdera.jpush.service;

public class TimeFormatter {

	public static String formatTimeAgo(final long time) {
		return formatTimeDiff(System.currentTimeMillis(), time);
	}

	public static String formatTimeDiff(final long time1, final long time2) {

		// The absolute value makes argument order irrelevant, so a future time also reads as past.
		final long diff = Math.abs(time1 - time2);
		String result;
		if(diff < ONE_MINUTE) {
			result = "刚刚";
		} else if(diff < ONE_HOUR) {
			result = String.format("%d分钟前", diff / ONE_MINUTE);
		} else if(diff < ONE_DAY) {
			result = String.format("%d小时前", diff / ONE_HOUR);
		} else if(diff < ONE_MONTH) {
			result = String.format("%d天前", diff / ONE_DAY);
		} else if(diff < ONE_YEAR) {
			result = String.format("%d月前", diff / ONE_MONTH);
		} else {
			result = String.format("%d年前", diff / ONE_YEAR);
		}
		return result;

	}

	public final static long ONE_SECOND = 1000;// 秒
	public final static long ONE_MINUTE = ONE_SECOND * 60;// 分钟
	public final static long ONE_HOUR = ONE_MINUTE * 60;// 小时
	public final static long ONE_DAY = ONE_HOUR * 24;// 天
	public final static long ONE_MONTH = ONE_DAY * 30;// 月
	public final static long ONE_YEAR = ONE_MONTH * 12;// 年
	
}
