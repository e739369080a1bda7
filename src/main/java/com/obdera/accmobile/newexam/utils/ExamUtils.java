/*
 * Converts between dp and pixels with the display density, derives extra line spacing from a text
 * size, builds the local name of an image address, and shows or reuses a progress dialog. Every
 * method is static and keeps no state of its own. The dialog helpers hand the dialog back, so the
 * caller can keep it and dismiss it later.
 */
package com.obdera.accmobile.newexam.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.obdera.accmobile.scan.util.Md5Util;

/**
 * Screen sizes, text spacing and small helpers of the question screens.
 */
public class ExamUtils {

    /**
     * Index 0 is the width and index 1 the height, both in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int[] getScreenWidthHeight(Context context) {
        return getScreenSize(context);
    }

    /**
     * Pixels per CSS pixel of a WebView on this screen.
     */
    public static float getScaleFactor(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float dip2px(Context context, float dpValue) {
        // The 0.5 offset makes the int cast in dp2px round to the nearest pixel: 3 dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, which casts to 5. The float result still carries the
        // half-pixel offset.
        return dpValue * getScaleFactor(context) + 0.5f;
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) dip2px(context, dpValue);
    }

    public static int pxToDp(Context context, float pxValue) {
        // For positive input this rounds to the nearest dp: 45 px at density 2 gives 22.5 + 0.5 =
        // 23.
        return (int) (pxValue / getScaleFactor(context) + 0.5f);
    }

    /**
     * Extra line spacing (px) for text of the given size (px).
     */
    public static float getLineSpacing(int textSize) {
        // 40 percent of the text size: text of 30 px gets 12 px of extra spacing.
        return textSize * 0.4f;
    }

    public static float getLineSpacingFor(int textSize) {
        return getLineSpacing(textSize);
    }

    /**
     * Name under which a downloaded image of this address is kept (as HtmlImageGetter stores it).
     */
    public static String toLocalName(String url) {
        // The name comes only from Md5Util.toMd5Hex of the address. It must stay in step with how
        // stored images are named.
        return Md5Util.toMd5Hex(url);
    }

    public static boolean isNotEmpty(String value) {
        // Also rejects the four-letter text "null", not only null and the empty string.
        return !TextUtils.isEmpty(value) && !"null".equals(value);
    }

    public static ProgressDialog showProgressDialog(Context context, ProgressDialog dialog, String message) {
        // A new dialog is created only when none is passed in. Pass back the returned dialog on
        // later calls so that it is reused rather than a second one stacked on top.
        if (dialog == null) {
            dialog = new ProgressDialog(context);
        }
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    public static void dismissProgressDialog(ProgressDialog dialog) {
        // The isShowing check makes a null or already hidden dialog a no-op.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
