// Stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent): page resume/pause and crash catching; nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    static boolean catchCrashes = true;

    public static void setCatchUncaughtExceptions(boolean catchUncaught) {
        catchCrashes = catchUncaught;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
