/*
 * Normalises schedule and sign-in date text. parse tries several patterns in turn, and each public
 * method reformats the result or hands back its input unchanged when no pattern fits. Parsing and
 * formatting both use the default time zone, so the wall-clock values survive the round trip.
 */
package com.obdera.accmobile.school.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 校园课表、签到的时间显示
 */
public class DateUtil {

    /**
     * Returns null for null or unparseable input instead of throwing; the format methods rely on
     * that to fall back to the raw text.
     */
    private static Date parse(String value) {
        if (value == null) {
            return null;
        }
        // Maps '/' to '-' and 'T' to ' ' after trimming, so 2018/03/01 and 2018-03-01T08:30 both
        // fit the dash patterns.
        String text = value.trim().replace('/', '-').replace('T', ' ');
        // Longest pattern first: parse(String) need not consume the whole text, so trying
        // yyyy-MM-dd first would accept 2018-03-01 08:30 and drop the time. That input fails the
        // seconds pattern and matches the second one.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                // A fresh instance per attempt means no formatter state is shared between threads.
                SimpleDateFormat format = new SimpleDateFormat(pattern);
                // Non-lenient, so 2018-02-30 fails every pattern instead of rolling over to March
                // 2, and the method ends in null.
                format.setLenient(false);
                return format.parse(text);
            } catch (Exception e) {
                // 换下一种格式
            }
        }
        return null;
    }

    /**
     * 时间部分，如 08:30；无法解析时原样返回
     */
    public static String formatTime(String value) {
        Date date = parse(value);
        // Date-only input such as 2018-03-01 parses at midnight, so the result is 00:00.
        return date == null ? value : new SimpleDateFormat("HH:mm").format(date);
    }

    /**
     * 日期部分，如 2018-03-01；无法解析时原样返回
     */
    public static String formatDate(String value) {
        Date date = parse(value);
        return date == null ? value : new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 上课日期带星期，如 2018-03-01 星期四
     */
    public static String formatClassDate(String value) {
        // Null or unparseable input reaches formatDateWithWeek unchanged, because formatDate
        // returns it as given.
        return DateUtils2.formatDateWithWeek(formatDate(value));
    }
}
