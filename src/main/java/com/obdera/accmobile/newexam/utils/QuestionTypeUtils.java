/*
 * Static helpers for exam screens: mapping a question type id string to its display name, and
 * keeping an activity's screen on.
 */
package com.obdera.accmobile.newexam.utils;

import android.app.Activity;
import android.view.WindowManager;

public class QuestionTypeUtils {
    /**
     * 根据试题类型id，获取类型名称
     */
    public static String getQuestionTypeName(String typeId) {
        // Default for ids outside 1 to 4 and for unparsable input, e.g. "5" or "abc" gives "综合题";
        // a null typeId also throws NumberFormatException and ends here.
        String questionTypeName = "综合题";
        try {
            int id = Integer.parseInt(typeId);
            switch (id) {
                case 1:
                    questionTypeName = "单项选择题";
                    break;
                case 2:
                    questionTypeName = "多项选择题";
                    break;
                case 3:
                    questionTypeName = "判断题";
                    break;
                case 4:
                    questionTypeName = "简答题";
                    break;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return questionTypeName;
    }

    /**
     * 保持屏幕常亮
     */
    public static void keepScreenOn(Activity activity) {
        if (activity != null) {
            // The flag applies while this activity's window is visible; a null activity is
            // ignored.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

}
