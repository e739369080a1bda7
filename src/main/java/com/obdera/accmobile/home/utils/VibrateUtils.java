/*
 * Vibrates the device for the given number of milliseconds, using the Vibrator system service
 * obtained from the activity.
 */
package com.obdera.accmobile.home.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibrateUtils {

    /**
     *  震动手机
     * @param activity 当前活动，
     * @param milliseconds 震动时间,
     */
    public static void vibrate2(Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }
}
