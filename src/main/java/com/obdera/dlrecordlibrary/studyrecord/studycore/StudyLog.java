/*
 * Static logging front for the record library. Each level method joins the call site and the
 * message with "|" and sends the result at the matching android.util.Log priority. A sink set with
 * setLogger gets the text only while it reports itself enabled; otherwise, or after reset, the
 * text goes to logcat. The one-letter methods are aliases of info, warn and error.
 */
package com.obdera.dlrecordlibrary.studyrecord.studycore;

import android.util.Log;

/**
 * 学习记录日志：有可用的 sink 时交给 sink，否则写入 Android 日志（tag "DL_StudyRecord"）
 */
public class StudyLog {

    private static StudyLogSink logger;

    public static void setLogger(StudyLogSink sink) {
        logger = sink;
    }

    public static void reset() {
        logger = null;
    }

    private static void log(int priority, String callSite, String message) {
        String text = callSite + "|" + message;
        // isEnabled is checked on every call, so a sink can switch itself off without being
        // removed.
        if (logger != null && logger.isEnabled()) {
            logger.log(priority, text);
        } else {
            Log.println(priority, "DL_StudyRecord", text);
        }
    }

    public static void debug(String callSite, String message) {
        log(Log.DEBUG, callSite, message);
    }

    public static void info(String callSite, String message) {
        log(Log.INFO, callSite, message);
    }

    public static void i(String callSite, String message) {
        info(callSite, message);
    }

    public static void warn(String callSite, String message) {
        log(Log.WARN, callSite, message);
    }

    public static void w(String callSite, String message) {
        warn(callSite, message);
    }

    public static void error(String callSite, String message) {
        log(Log.ERROR, callSite, message);
    }

    public static void e(String callSite, String message) {
        error(callSite, message);
    }
}
