/*
 * Receives the toast whose show threw in CustomToast.
 */
package com.obdera.framework.toast;

import android.widget.Toast;

/**
 * Toast 显示失败时的回调
 */
public interface ToastCallback {

	void onToastShown(Toast toast);
}
