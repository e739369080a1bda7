/*
 * Turns the weekly listening answer into a WeekListenLineInfo holding one TimeLine for the user
 * and one for the others. to() always copies the message but builds the lines only when the code
 * marks success.
 */
package com.obdera.accmobile.report.sdk.gson;

import com.obdera.accmobile.report.bean.TimeLine;
import com.obdera.accmobile.report.bean.TimePoint;
import com.obdera.accmobile.report.bean.WeekListenLineInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * The weekly listening time of the user (myList) and of the others on average (otherList), one
 * entry per week ("yyyy-MM-dd", minutes).
 */
public class GsonWeekClassRoomCoursePort {
    public int code;
    public String msg;
    public List<WeekItem> myList;
    public List<WeekItem> otherList;

    public static class WeekItem {
        public String date;
        public float value;
    }

    public WeekListenLineInfo to() {
        WeekListenLineInfo info = new WeekListenLineInfo();
        // Only code 1 means success; any other value, 0 included, marks the result failed.
        info.isSuccess = code == 1;
        info.errMsg = msg;
        if (info.isSuccess) {
            info.myTimeLine = toLine(myList);
            info.otherTimeLine = toLine(otherList);
        }
        return info;
    }

    private static TimeLine toLine(List<WeekItem> items) {
        TimeLine line = new TimeLine();
        // A missing list gives an empty line rather than null, so drawing code can read its points
        // without a null check.
        if (items == null) {
            return line;
        }
        // Parses in the default time zone, so each entry becomes a Calendar at local midnight of
        // its day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        for (WeekItem item : items) {
            try {
                TimePoint point = new TimePoint();
                point.cal = Calendar.getInstance();
                // A null or unreadable date throws here, before the point is added, so only that
                // entry is lost and the loop goes on with the next one.
                point.cal.setTime(format.parse(item.date));
                point.value = item.value;
                line.addPoint(point);
            } catch (Exception e) {
                // an entry without a readable date is left out
            }
        }
        return line;
    }
}
