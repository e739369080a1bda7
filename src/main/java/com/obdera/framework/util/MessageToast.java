/*
 * Shows short or given-length toasts from a resource id or from text; every overload ends in the
 * last one.
 */
package com.obdera.framework.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 消息提示框
 *
 */
public class MessageToast {
	public static void showToast(Context context, int resId) {
		showToast(context, context.getResources().getText(resId),
				Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, int resId, int duration) {
		showToast(context, context.getResources().getText(resId), duration);
	}

	public static void showToast(Context context, CharSequence text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, CharSequence text,
			int duration) {
		// Any exception from creating or showing the toast is swallowed, so a failure shows
		// nothing and never reaches the caller.
		try {
			Toast.makeText(context, text, duration).show();
		} catch (Exception e) {
		}

	}
}
