/*
 * Shows a short toast through ToastUtil.showShort, passing context and message unchanged.
 */
package com.obdera.framework.util;

import android.content.Context;

/**
 * Shows a short message to the user.
 */
public class UiUtil {

    public static void show(Context context, String message) {
        ToastUtil.showShort(context, message);
    }
}
