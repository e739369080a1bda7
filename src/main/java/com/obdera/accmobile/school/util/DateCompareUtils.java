/*
 * Tells whether one timestamp string in "yyyy-MM-dd HH:mm:ss" form is earlier than another by
 * parsing both into Dates with one shared formatter.
 */
package com.obdera.accmobile.school.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期比较工具类
 */
public class DateCompareUtils {

    /**
     * The shared SimpleDateFormat is not thread-safe, so isBefore parses while holding its lock.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    //先用SimpleDateFormat将string转为Date，再用Date的before来比较。

    /**
     * date1是否早于date2
     */
    public static boolean isBefore(String date1, String date2) {
        try {
            final Date d1;
            final Date d2;
            synchronized (dateFormat) {
                d1 = dateFormat.parse(date1);
                d2 = dateFormat.parse(date2);
            }
            // Strictly earlier: equal timestamps give false.
            return d1.before(d2);
        } catch (ParseException e) {
            // A string that does not fit the pattern also gives false, so callers cannot tell "not
            // earlier" from "unparseable".
            e.printStackTrace();
            return false;
        }
    }
}
