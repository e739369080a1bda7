/*
 * Formats, parses and describes dates using SimpleDateFormat. Methods that take a pattern build a
 * fresh formatter on each call, while parseDateTime, isFuture and currentDateTime reuse the static
 * formatters. Failures are handled differently per method: parseDate returns the current time,
 * parseDateTime returns null, timeAgo returns an empty string and isFuture returns false.
 */
package com.obdera.framework.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期操作工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");
    /**
     * Fallback pattern in the style of Date.toString(). Locale.US makes day and month names parse
     * in English whatever the device locale is.
     */
    private static final SimpleDateFormat rfcFormat = new SimpleDateFormat(
            "EEE MMM dd HH:mm:ss z yyyy", Locale.US);
    /**
     * Captured once at class load, so it holds that same moment, not the current time.
     */
    public static Calendar calendar = Calendar.getInstance();

    /**
     * 格式化日期为字符串
     *
     * @param date   日期值
     * @param format 格式类型
     * @return 日期字符串
     */
    public static String formatDate(Date date, String format) {
        String result = "";
        try {
            // An invalid pattern or a null date throws; both are caught and leave the empty string
            // as the result.
            SimpleDateFormat dFormat = new SimpleDateFormat(format);
            result = dFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 格式化日期为yyyy-MM-dd HH:mm:ss格式的字符串
     *
     * @param date 日期
     * @return 日期字符串
     */
    public static String formatDateTime(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String format(Date date) {
        return formatDateTime(date);
    }

    /**
     * 格式化日期为yyyy-MM-dd格式的字符串
     *
     * @param date 日期
     * @return 日期字符串
     */
    public static String formatDate(Date date) {
        return formatDate(date, "yyyy-MM-dd");
    }

    /**
     * 格式化字符串为日期
     *
     * @param value 日期字符串
     * @return 日期
     */
    public static Date parseDate(String value) {
        return parseDate(value, "yyyy-MM-dd");
    }

    /**
     * 格式化字符串为日期
     *
     * @param value  日期字符串
     * @param format 格式类型
     * @return 日期
     */
    public static Date parseDate(String value, String format) {
        Date result = null;
        try {
            SimpleDateFormat dFormat = new SimpleDateFormat(format);
            // Any failure, such as unparseable text, a null value or a bad pattern, yields the
            // current time, so the result is never null.
            result = dFormat.parse(value);
        } catch (Exception e) {
            e.printStackTrace();
            result = new Date();
        }
        return result;
    }

    /**
     * 格式化字符串为日期时间
     *
     * @param value 日期字符串
     * @return 日期时间
     */
    public static Date parseDateTime(String value) {
        Date date = null;
        // Tries "yyyy-MM-dd HH:mm:ss" first, then the RFC-style pattern. Returns null when the
        // input is empty or both patterns fail.
        if (StringUtil2.isNotEmpty(value)) {
            try {
                date = dateTimeFormat.parse(value);
            } catch (ParseException e) {
                try {
                    date = rfcFormat.parse(value);
                } catch (ParseException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return date;
    }

    /**
     * 计算指定时间之前天数
     *
     * @param date 日期字符串
     * @return 天数
     */
    public static int daysSince(String date) {
        // 计算选择的日期到目前为止的天数
        if (!StringUtil2.isNotEmpty(date)) {
            return -1;
        }
        Date d = parseDate(date);
        if (d == null) {
            return -1;
        }
        Date now = new Date();
        // The difference is divided by 86,400,000 ms and truncated, then made positive, so past
        // and future dates count alike; e.g. 36 hours gives 1. Unparseable text becomes now
        // through parseDate and gives 0; only empty input gives -1.
        return Math.abs((int) ((now.getTime() - d.getTime()) / (1000 * 60 * 60 * 24)));
    }

    public static String timeAgo(String time) {
        String word = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return word;
        }
        // If parsing failed, an empty string was already returned, so date is non-null here.
        long h = (new Date().getTime() - date.getTime()) / 1000 / 60 / 60;
        // Hours are truncated, and days are hours/24. Under 1 hour gives "刚刚", under 24 hours
        // gives hours, 1 to 29 days gives days, 30 to 364 gives d/30 months, and 365 or more gives
        // d/365 years; e.g. 400 days gives "1年前". A time more than a day in the future matches no
        // branch and returns "".
        int d = (int) (h / 24);
        if (d == 0) {
            h = (int) h;
            if (h == 0) {
                word = "刚刚";
            } else {
                word =  h + "小时前";
            }
        } else if (d < 30 && d > 0) {
            word =  d + "天前";
        } else if (d >= 365) {
            word =  d / 365 + "年前";
        } else if (d >= 30) {
            word =  d / 30 + "月前";
        }
        return word;
    }

    /**
     * 获取当前时间戳
     *
     * @return 时间格式字符串
     */
    public static String currentTimestamp() {
        // Builds a new formatter on each call, unlike currentDateTime, but produces the same
        // pattern.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar
                .getInstance().getTime());
    }

    /**
     * 判断时间是否晚于当前时间
     *
     * @param time 时间字符串
     * @return 是否晚于当前时间
     */
    public static boolean isFuture(String time) {
        boolean r = false;
        if (StringUtil2.isNotEmpty(time)) {
            Date d = new Date();
            Date test = null;
            try {
                // True only when the parsed time is strictly after now. Empty input or text
                // neither pattern accepts gives false.
                test = dateTimeFormat.parse(time);
                r = d.before(test);
            } catch (ParseException e) {
                try {
                    test = rfcFormat.parse(time);
                    r = d.before(test);
                } catch (ParseException e2) {
                    e2.printStackTrace();
                }
            }

        }
        return r;
    }

    public static String currentDateTime() {
        // 获得当前时间,并格式化为yyyy-MM-dd HH:mm:ss形式
        Date date = new Date();
        return dateTimeFormat.format(date);
    }

}
