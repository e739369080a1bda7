/*
 * Shows one shared toast in the centre of the screen and cancels it after a chosen delay. The
 * toast is created on the first call, and later calls only change its text, so it keeps the
 * context and gravity of that first call. Each call removes any pending cancel and posts a new
 * one, which restarts the timer.
 */
package com.obdera.accmobile.faq.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.obdera.accmobile.app.ui.ModelApplication;

public class ToastUtils {
    /**
     * Created when the class loads, so it is tied to the looper of the thread that first loads
     * ToastUtils.
     */
    private static Handler handler = new Handler();
    private static Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            toast.cancel();
        }
    };
    private static Toast toast;

    /**
     * 显示Toast
     *
     * @param mContext    上下文
     * @param toast_flag  显示时长，0为1500毫秒，1为3000毫秒，其他值按毫秒使用
     * @param toast_title 显示内容
     */
    public static void showToastWithDuration(Context mContext, int toast_flag,
                                             String toast_title) {
        int showTime;
        showTime = toast_flag;
        handler.removeCallbacks(hideRunnable);
        switch (toast_flag) {
            case 0:
                showTime = 1500;
                break;
            case 1:
                showTime = 3000;
                break;
        }

        if (toast != null) {
            toast.setText(toast_title);
        } else {
            toast = Toast.makeText(mContext, toast_title, showTime);
            // 加在中间位置
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        // For example, with flag 0 and two calls one second apart, the first cancel is removed and
        // the toast hides 1500 ms after the second call.
        handler.postDelayed(hideRunnable, showTime);
        toast.show();
    }

    /**
     * 显示Toast
     *
     * @param toast_title 显示内容
     */
    public static void showToast(String toast_title) {
        // Null or empty text shows nothing. Other text uses the application context with flag 0,
        // which gives 1500 ms.
        if (!TextUtils.isEmpty(toast_title)) {
            showToastWithDuration(ModelApplication.getInstance().getApplicationContext(), 0, toast_title);
        }

    }
}
