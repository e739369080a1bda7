/*
 * Shows short text toasts through a single reused Toast, so a new message replaces the one on
 * screen.
 */
package com.obdera.accmobile.app.stat;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * 用于显示的toast，创建后复用
     */
    private static Toast toast;
    /**
     * 专门用于cancel的toast
     */
    private static Toast cancelableToast;

    /**
     * 取消toast
     */
    public static void cancelToast() {
        if (cancelableToast != null) {
            cancelableToast.cancel();
            cancelableToast=null;
        }
    }

    /**
     * 显示吐司，复用同一个Toast
     *
     * @param context
     * @param tips
     */
    public static void showToast(Context context, String tips) {

        cancelToast();
        // Only the first call's context creates the Toast; later calls ignore their context and
        // just change the text and show it again.
        if (toast == null) {
            toast = Toast.makeText(context, tips, Toast.LENGTH_SHORT);
        } else {
            toast.setText(tips);
        }
        toast.show();

    }

}
