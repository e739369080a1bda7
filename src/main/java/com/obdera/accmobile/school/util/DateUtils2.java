/*
 * Month arithmetic on millisecond timestamps, Chinese year-month labels, weekday formatting, and a
 * check of whether a Subject's end date has passed. The month methods go through a Calendar in the
 * default time zone and return the shifted instant in milliseconds. The formatters return fixed
 * placeholder strings on failure. isDueForSync parses the subject's end date with parseDate and
 * compares it to now with daysBetween, which counts whole days by truncating division.
 */
package com.obdera.accmobile.school.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.framework.util.DateUtil;

public class DateUtils2 {

    /**
     * Calendar.add clamps the day, so going back one month from the 31st lands on the last day of
     * the shorter previous month. The time of day is kept.
     */
    public static long getMillisPrevMonth(final long month) {
        try {
            Date date = new Date(month);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MONTH, -1);
            long millisOneYearAgo = calendar.getTime().getTime();
            return millisOneYearAgo;
        } catch (Exception e) {
            return month;
        }
    }

    /**
     * Adding a month to the 31st of a month gives the last day of a 30-day month that follows, not
     * a date spilling into the month after.
     */
    public static long plusOneMonth(final long month) {
        try {
            Date date = new Date(month);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MONTH, 1);
            long millisOneMonthLater = calendar.getTime().getTime();
            return millisOneMonthLater;
        } catch (Exception e) {
            return month;
        }
    }

    /**
     * Same steps and result as plusOneMonth.
     */
    public static long plusOneMonthCopy(final long month) {
        try {
            Date date = new Date(month);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MONTH, 1);
            long millisOneMonthLater = calendar.getTime().getTime();
            return millisOneMonthLater;
        } catch (Exception e) {
            return month;
        }
    }

    /**
     * Labels the month as four-digit year, 年, two-digit month, 月, in the default time zone.
     */
    public static String formatYearMonth(final long month) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
            String formatYearMonth = format.format(new Date(month));
            return formatYearMonth;
        } catch (Exception e) {
            e.printStackTrace();
            return "----年--月";
        }

    }

    /**
     * The yyyyMM text with "01" appended is the eight-character yyyyMMdd form of the first day of
     * that month.
     */
    public static String formatMonthFirstDay(final long month) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
            String formatDateOfMonthZBak = format.format(new Date(month));
            formatDateOfMonthZBak += "01";
            return formatDateOfMonthZBak;
        } catch (Exception e) {
            e.printStackTrace();
            return "------";
        }

    }

    /**
     * Twelve months back, so a leap day becomes the 28th of February of the previous year.
     */
    public static long getMillisOneYearAgo(final long month) {
        try {
            Date date = new Date(month);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MONTH, -12);
            long millisOneYearAgo = calendar.getTime().getTime();
            return millisOneYearAgo;
        } catch (Exception e) {
            return month;
        }
    }

    /**
     * 格式化日期的星期几
     */
    public static String formatDateWithWeek(String date) {
        // Parsing uses only the date part. EEEE appends the full weekday name in the default
        // locale, and input that cannot be parsed is returned unchanged.
        SimpleDateFormat parse = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd EEEE");
        Date parsedTimestamp = null;
        try {
            parsedTimestamp = parse.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
        String dateStr = format.format(parsedTimestamp);
        return dateStr;
    }

    public static String formatDate(Date date, String format) {
        return DateUtil.formatDate(date, format);
    }

    public static Date parseDate(String value, String format) {
        return DateUtil.parseDate(value, format);
    }

    /**
     * 两个日期相差的天数（end 早于 start 时为负）
     */
    public static int daysBetween(Date start, Date end) {
        if (start == null || end == null) {
            return 0;
        }
        // Integer division truncates toward zero. For example, 36 hours gives 1, minus 36 hours
        // gives -1, and minus 10 hours gives 0.
        return (int) ((end.getTime() - start.getTime()) / (24L * 60 * 60 * 1000));
    }

    /**
     * 科目是否仍在学习期内（无截止日期时视为在期内）
     */
    public static boolean isDueForSync(Subject subject) {
        // A missing subject, or a missing or empty end date, counts as still inside the study
        // period.
        if (subject == null || subject.getEnddate() == null || subject.getEnddate().length() == 0) {
            return true;
        }
        // Dashes become slashes so that both "yyyy-MM-dd" and "yyyy/MM/dd" end dates parse with
        // one pattern.
        Date end = parseDate(subject.getEnddate().replace('-', '/'), "yyyy/MM/dd");
        // The end date parses to midnight. During the end day itself the gap is less than a full
        // day negative and truncates to 0, so the result stays true until the next day. If
        // parseDate yields null, daysBetween gives 0 and the result is also true.
        return daysBetween(new Date(), end) >= 0;
    }
}
