/*
 * Stops the screen from turning off while the activity's window is shown by adding the
 * keep-screen-on flag to that window.
 */
package com.obdera.accmobile.newexam.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Exam screen mode: the screen stays on while questions are done.
 */
public class ExamScreenHelper {
    public static void apply(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
