// Stand-in for QSkinLoader (org.qcode.qskinloader): the library's log.
package org.qcode.qskinloader.b.b;

import android.util.Log;

public class c_2 {
    public static void b(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }
}
