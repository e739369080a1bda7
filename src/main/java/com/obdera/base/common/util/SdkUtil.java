/*
 * Reports whether the system is running API level 18 or newer, the level that JELLY_BEAN_MR2
 * names.
 */
package com.obdera.base.common.util;

import android.os.Build;

/**
 * Checks of the running Android version.
 */
public class SdkUtil {

    /** HandlerThread.quitSafely exists from API 18. */
    public static boolean supportsQuitSafely() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
