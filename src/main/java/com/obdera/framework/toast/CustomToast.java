/*
 * makeText builds a CustomToast, so the guarded show below is the one used. setCallback returns
 * the toast for chaining.
 */
package com.obdera.framework.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast whose show() failure (a window token gone away, as on API 25) is caught and handed to the
 * callback instead of crashing the app.
 */
public class CustomToast extends Toast {

	private ToastCallback callback;

	public CustomToast(Context context) {
		super(context);
	}

	public static CustomToast makeText(Context context, CharSequence text, int duration) {
		CustomToast toast = new CustomToast(context);
		toast.setText(text);
		toast.setDuration(duration);
		return toast;
	}

	public CustomToast setCallback(ToastCallback callback) {
		this.callback = callback;
		return this;
	}

	@Override
	public void show() {
		try {
			super.show();
		} catch (RuntimeException e) {
			if (callback != null) {
				callback.onToastShown(this);
			}
		}
	}
}
