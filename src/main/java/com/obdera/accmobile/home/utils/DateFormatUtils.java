/*
 * Reformats timestamp strings in yyyy-MM-dd HH:mm:ss form for display, returning an empty string
 * when the input does not parse.
 */
package com.obdera.accmobile.home.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间转换
 *
 */
public class DateFormatUtils {
    /**
     * 格式化字符 1.当天:今天 小时:分钟 2.非当天:年/月/日
     */
    public static String formatNewsTime(String date) {
        // 定义格式，不显示毫秒
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat timeFormate = new SimpleDateFormat("HH:mm");
        SimpleDateFormat formate = new SimpleDateFormat("yyyy/MM/dd");
        Date date1 = new Date();
        Date date2;
        Date now;
        Date nowDay;
        try {
            date2 = df.parse(date);
            // Formatting to yyyy/MM/dd and parsing back drops the time of day, so both values
            // become midnight of their day in the default time zone and can be compared exactly.
            nowDay = formate.parse(formate.format(date2));
            now = formate.parse(formate.format(date1));
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        //当前用户的日期 - 传进来的日期
        long l = now.getTime() - nowDay.getTime();
        // Equal midnights mean the same calendar day: an input at 09:05 today gives 今天 09:05,
        // while any other day, earlier or later, gives its yyyy/MM/dd date.
        if (l == 0) {
            return "今天 " + timeFormate.format(date2);
        } else {
            return formate.format(date2);
        }
    }
    public static String formatDate(String outgoingpPttern,String time){
        // 定义格式，不显示毫秒
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // An invalid output pattern throws from this constructor and is not caught; only a time
        // that fails to parse is turned into an empty string.
        SimpleDateFormat format = new SimpleDateFormat(outgoingpPttern);
        try {
            return format.format(df.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}
