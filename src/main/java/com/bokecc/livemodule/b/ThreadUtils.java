/*
 * Tells whether the calling thread is the one running the main looper.
 */
package com.bokecc.livemodule.b;

import android.os.Looper;

public class ThreadUtils {


    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

}
