/*
 * Date helpers for the update prompt, using dates stored as yyyyMMdd strings in AppPreferences.
 * getTodayDate gives the date that is recorded when a version is skipped. isWithinIgnoreDays reads
 * that date back to decide whether enough whole days have passed to prompt again.
 */
package com.obdera.startup.update;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import com.obdera.startup.core.AppPreferences;

/**
 * 处理日期相关操作的工具类
 */
public class UpdateDateUtil {

    /**
     * 判断是否在忽略更新的时间范围内
     * @param ignoreDays 忽略范围（按天计数）
     * @return 未设置忽略更新，或忽略日期距今天的天数超过ignoreDays时返回true，反之false
     */
    public static boolean isWithinIgnoreDays(long ignoreDays) {
        if (AppPreferences.getInstance().isUpdateIgnore()) {

            // The stored date has no time part, so it parses to midnight at the start of that day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String timeStr = AppPreferences.getInstance().getUpdateIgnoreTime();

            // 忽略日期
            Date ignoreDate = null;
            try {
                ignoreDate = sdf.parse(timeStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            GregorianCalendar na = new GregorianCalendar();
            GregorianCalendar cal = new GregorianCalendar();
            na.setTime(new Date());
            cal.setTime(ignoreDate);


            // This counts whole days from that midnight to now, truncated. For example, a date
            // stored yesterday checked today at 10:00 gives 34 hours, which is 1 day.
            long between_days = ((na.getTimeInMillis() - cal.getTimeInMillis()) / (1000 * 3600 * 24));

            // A count equal to ignoreDays still counts as inside the window: with ignoreDays 3,
            // true is returned only from day 4 on, and with 0 only from the next day.
            if ((double) between_days > ignoreDays) {
                return true;
            } else {
                // Inside the window the ignore flag is written as set again, so the next check
                // compares against the same stored date.
                AppPreferences.getInstance().setUpdateIgnore(true);
                return false;
            }

        } else {
            return true;
        }
    }


    public static String getTodayDate() {
        Date d = new Date();
        return new SimpleDateFormat("yyyyMMdd").format(d);
    }

}
