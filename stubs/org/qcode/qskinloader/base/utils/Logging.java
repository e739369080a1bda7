// Stand-in for QSkinLoader's org.qcode.qskinloader.base.utils.Logging: the library's log.
package org.qcode.qskinloader.base.utils;

import android.util.Log;

public class Logging {
    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
