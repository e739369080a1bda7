/*
 * Shows text through one shared Toast, created lazily from the application context. Calls made on
 * a background thread are moved to the main thread before the toast is touched.
 */
package com.obdera.accmobile.widget.skinloader.c;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static Toast toast = null;

    private ToastUtils() {
    }

    public static int dp2px(Context context, double dpVal) {
        // Adding 0.5 before truncation rounds to the nearest pixel: at density 1.5, 9 dp gives
        // 13.5 + 0.5 = 14.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static void showToast(final Context context, final String text) {
        showToast(context, text, false);
    }

    public static void showToast(final Context context, final String text, final boolean longDuration) {
        // 如果使用单例Toast，则只能在主线程调用。
        if (toast == null && Looper.myLooper() != Looper.getMainLooper()) {
            MainThreadHandler.getHandler().post(new Runnable() {
                public void run() {
                    showToast(context, text, longDuration);
                }
            });
            return;
        }
        if (toast == null) {
            synchronized (ToastUtils.class) {
                if (toast == null)
                    toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.setText(text);
            toast.setDuration(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // This branch runs when a background thread calls after the toast already exists; the
            // update and show are posted to the main thread.
            MainThreadHandler.getHandler().post(new Runnable() {
                public void run() {
                    toast.setText(text);
                    toast.setDuration(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                    toast.show();
                }
            });
        }
    }

}
