// Stand-in for com.analytics.agent.AnalyticsAgent (page-analytics SDK, no public artifact): records page visits to the log only.
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public class AnalyticsAgent {
    private static final String TAG = "AnalyticsAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getName());
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onEvent(Context context, String eventName, java.util.Map<String, String> params) {
        Log.d(TAG, "event " + eventName + " " + params);
    }
}
