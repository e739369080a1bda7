/*
 * Static entry point that maps a ToastType to its icon drawable and shows an IconToast with the
 * given message.
 */
package com.obdera.accmobile.course.widget;

import android.content.Context;

import com.obdera.accmobile.R;

/**
 * 外部使用Toast的代码
 *
 */

public class ToastHelper {

    /**
     * 错误,成功,警示
     */
    public enum ToastType {
        WARNING,
        SUCC,
        ERR
    }

    public static void show(Context context, ToastType type, String message) {
        IconToast toast = null;
        int resid = 0;
        switch (type) {
            case WARNING:
                toast = new IconToast(context);
                resid = R.drawable.course_labelzy;
                break;
            case SUCC:
                toast = new IconToast(context);
                resid = R.drawable.course_label02zc;
                break;
            case ERR:
                toast = new IconToast(context);
                resid = R.drawable.course_labelsb;
                break;
            default:
                return;
        }
        // Every enum constant assigns a toast above. Each setter returns the same ToastManager,
        // which is what allows this chain to end in show2.
        toast.setIconRes(resid).setMessage(message).show2();
    }

}
