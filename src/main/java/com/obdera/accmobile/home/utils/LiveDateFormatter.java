/*
 * Turns server timestamps into short display labels: today, tomorrow or the day after, a month-day
 * form, or a day-and-time label. formatShowTime parses a date-time string and asks formatLiveDay
 * for a relative label. When no label applies, it falls back to rtime or a month-day slice.
 */
package com.obdera.accmobile.home.utils;

import android.content.res.Resources;
import android.text.TextUtils;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.ModelApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LiveDateFormatter {

    public static String formatLiveDay(long day) {
        long nDay1, nDay2;
        String result = "";
        Calendar cd = Calendar.getInstance();
        // Adds the zone's raw offset before the integer division so both values count local
        // calendar days; getRawOffset does not include daylight saving.
        int zoneOffSet = cd.getTimeZone().getRawOffset();
        nDay1 = ((System.currentTimeMillis() + zoneOffSet) / (1000 * 60 * 60 * 24));
        nDay2 = (day + zoneOffSet) / (1000 * 60 * 60 * 24);
        // Example: 23:00 now and a start time of 01:00 two hours later fall on different local
        // days, giving a diff of 1 and the tomorrow label. Past days and diffs of 3 or more return
        // the empty string.
        long nDayTimeDiff = nDay2 - nDay1;
        if (nDayTimeDiff == 0) {
            result = ModelApplication.getInstance().getResources().getString(R.string.live_show_today);
        } else if (nDayTimeDiff == 1) {
            result = ModelApplication.getInstance().getResources().getString(R.string.live_show_tomorrow);
        } else if (nDayTimeDiff == 2) {
            result = ModelApplication.getInstance().getResources().getString(R.string.live_show_day_after_tomorrow);
        }
        return result;
    }

    public static String formatMonthDay(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        String date = "";
        try {
            // Unparseable input prints the stack trace and returns an empty string.
            date = format.format(sdf.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatShowTime(String ltime, String rtime, int type) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = "";
        // rtime is returned unchanged when no relative label applies and type is not 0.
        String result = rtime;
        try {
            long nowDay = sdf.parse(ltime).getTime();
            time = LiveDateFormatter.formatLiveDay(nowDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(time)) {
            // With a label, this keeps the time part from the space onward, so for ltime in
            // yyyy-MM-dd HH:mm:ss form it keeps " HH:mm:ss" with its space, and the joined result
            // has two spaces after the label.
            result = type == 0 ? ltime.substring(ltime.indexOf(" ")) : rtime.substring(rtime.indexOf(" "));
            result = time + " " + result;
        } else if (type == 0) {
            // Takes rtime from index 5, just past "yyyy-", up to the index of ltime's space, then
            // appends ltime's time part. When both strings share the format, this gives MM-dd
            // HH:mm:ss.
            result = rtime.substring(5, ltime.indexOf(" "));
            result = result + ltime.substring(ltime.indexOf(" "));
        }
        return result;
    }
}
