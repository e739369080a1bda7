/*
 * Clears the once-per-day course prompt flags in AppPreferences when the stored day differs from
 * today, behind a static switch.
 */
package com.obdera.accmobile.app.stat;

import android.text.TextUtils;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.exam.api.TimeUtils;

public class ExamVersionChecker {

    /**
     * Defaults to false, and while it is false checkExamVersion returns without touching
     * preferences.
     */
    private static boolean enabled;
    private static String examVersion = "";

    /**
     * 日期变化时记录新日期，并重置当天的课程提示标记
     */
    public static void checkExamVersion() {
        if(enabled) {
            String dateOfDay = AppPreferences.getInstance2().getDateOfDay();
            String nowTimeDay = String.valueOf(TimeUtils.currentDayOfMonth());
            // Only the day of the month is stored and compared, and an empty stored value also
            // counts as a new day.
            if (TextUtils.isEmpty(dateOfDay) || !dateOfDay.equals(nowTimeDay)) {
                AppPreferences.getInstance2().setDateOfDay(nowTimeDay);
                AppPreferences.getInstance2().setTheDayShowUnfinishedCourse(false);
                AppPreferences.getInstance2().setTheDayShowFinishedCourse(false);
            }
        }
    }

}
