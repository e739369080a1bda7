/*
 * Prepares the user's line and the comparison listening line for charting. check creates either
 * line if it is missing, then checkLine normalizes its points. checkLine adds a zero point for
 * each of seven weekly dates the line lacks, counting back from DateUtils2.getCalendar(), then
 * sorts the line and keeps at most seven points.
 */
package com.obdera.accmobile.report.bean;

import android.util.Log;

import com.obdera.accmobile.report.sdk.util.DateUtils2;
import com.obdera.accmobile.report.sdk.util.TimeLineUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WeekListenLineInfo extends SdkBean {
    public TimeLine myTimeLine;
    public TimeLine otherTimeLine;
    private static final String TAG = "WeekListenLineInfo";

    private void checkLine(TimeLine timeLine) {
        if (timeLine == null) {
            timeLine = new TimeLine();
        }
        if (timeLine.points != null) {
            TimeLineUtils.normalize(timeLine.points);
        }
        Calendar cal = DateUtils2.getCalendar();
        // 检查最近七个间隔七天的日期是否都有数据点，缺少的补0
        for (int i = 0; i < 7; i++) {
            if (!timeLine.contains(cal)) {
                TimePoint tp = new TimePoint();
                // Cloned because cal moves back a week on every pass; storing cal itself would
                // leave all added points sharing one Calendar at the oldest date.
                tp.cal = (Calendar) cal.clone();
                tp.value = 0;
                timeLine.addPoint(tp);
                SimpleDateFormat sd2 = new SimpleDateFormat("yyyy-MM-dd");
                Log.v(TAG, "不包含日期:" + sd2.format(cal.getTime()));
            } else {
                SimpleDateFormat sd2 = new SimpleDateFormat("yyyy-MM-dd");
                Log.v(TAG, "包含日期:" + sd2.format(cal.getTime()));
            }
            cal.add(Calendar.DAY_OF_MONTH, -7);
        }
        timeLine.sort();
        if (timeLine.points.size() > 7) {
            // subList returns a view backed by the sorted list and keeps its last seven points;
            // with nine points, indexes 2 to 8 remain.
            timeLine.points = timeLine.points.subList(timeLine.points.size() - 7,
                    timeLine.points.size());
        }
    }

    public void check() {
        if (myTimeLine == null) {
            myTimeLine = new TimeLine();
        }
        if (otherTimeLine == null) {
            otherTimeLine = new TimeLine();
        }
        checkLine(myTimeLine);
        checkLine(otherTimeLine);
    }
}
