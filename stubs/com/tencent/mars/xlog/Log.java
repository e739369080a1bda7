// Stand-in for Tencent Mars' com.tencent.mars.xlog.Log: lines go to the installed LogImp, else to android.util.Log.
package com.tencent.mars.xlog;

public class Log {

    /**
     * In Mars, LogImp methods also take file, function, line, process and thread ids; this stub's
     * take only tag and message.
     */
    public interface LogImp {
        void logI(String tag, String msg);

        void logD(String tag, String msg);

        void logW(String tag, String msg);

        void logE(String tag, String msg);

        void appenderFlush(boolean isSync);

        void appenderClose();
    }

    private static LogImp logImp;

    public static void setLogImp(LogImp imp) {
        logImp = imp;
    }

    public static void i(String tag, String msg) {
        if (logImp != null) logImp.logI(tag, msg); else android.util.Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (logImp != null) logImp.logD(tag, msg); else android.util.Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (logImp != null) logImp.logW(tag, msg); else android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (logImp != null) logImp.logE(tag, msg); else android.util.Log.e(tag, msg);
    }

    public static void appenderFlush(boolean isSync) {
        if (logImp != null) logImp.appenderFlush(isSync);
    }

    public static void appenderClose() {
        if (logImp != null) logImp.appenderClose();
    }
}
