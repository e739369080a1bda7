/*
 * Shows toasts, short or of a given length and optionally centred, but only on the main thread;
 * from any other thread every method returns without showing anything or reporting it. The
 * two-argument showToast overloads pass LENGTH_SHORT to the duration overloads.
 */
package com.obdera.device;

import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 描述 : 只在主线程中显示Toast
 */
public class ToastUtil2 {
    public static void showToast(Context context, int resId) {
        showToast(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showCenteredToast(Context context, CharSequence text) {
        if (!isMainThread()) {
            return;
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Zero offsets place the toast exactly at the centre of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCenteredToast(Context context, int resId) {
        if (!isMainThread()) {
            return;
        }
        Toast toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToast(Context context, int resId, int duration) {
        if (!isMainThread()) {
            return;
        }
        Toast.makeText(context, resId, duration).show();
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        if (!isMainThread()) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }

    private static boolean isMainThread() {
        boolean result = false;
        Looper mainLooper = null;
        Looper myLooper = Looper.myLooper();

        // A thread without a Looper can't be the main thread, so the main looper is fetched only
        // when myLooper is non-null, and the check compares the two by identity.
        if (myLooper != null) {
            mainLooper = Looper.getMainLooper();
        }

        if (myLooper != null && myLooper == mainLooper) {
            result = true;
        }

        return result;
    }
}
