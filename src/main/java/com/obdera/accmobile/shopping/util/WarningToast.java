/*
 * Shows icon toasts that all use the same course_labelzy drawable. showMessage takes any string
 * resource. showWarning maps each WarningType to a fixed message resource and then shows it.
 */
package com.obdera.accmobile.shopping.util;

import android.content.Context;

import com.obdera.accmobile.R;
import com.obdera.accmobile.course.widget.IconToast;
import com.obdera.accmobile.course.widget.ToastManager;

public class WarningToast {
	public enum WarningType {
		NET_WARN, UNLOAD_WARN, NO_SELECT_COURSE, DELETE_COURSE_FAIL
	}

	public static void showMessage(Context context, int res) {
		new IconToast(context).setIconRes(R.drawable.course_labelzy).setMessageRes(res).show2();
	}

	public static void showWarning(Context context, WarningType type) {
		ToastManager iconToast;
		int messageRes;
		// Each case only picks the message. The toast is built with the same icon in all four
		// branches and shown once after the switch.
		switch (type) {
			case NET_WARN:
				iconToast = new IconToast(context).setIconRes(R.drawable.course_labelzy);
				messageRes = R.string.global_no_internet;
				break;
			case UNLOAD_WARN:
				iconToast = new IconToast(context).setIconRes(R.drawable.course_labelzy);
				messageRes = R.string.global_please_login;
				break;
			case NO_SELECT_COURSE:
				iconToast = new IconToast(context).setIconRes(R.drawable.course_labelzy);
				messageRes = R.string.buy_no_course;
				break;
			case DELETE_COURSE_FAIL:
				iconToast = new IconToast(context).setIconRes(R.drawable.course_labelzy);
				messageRes = R.string.buy_delete_course_fault;
				break;
			default:
				return;
		}
		iconToast.setMessageRes(messageRes).show2();
	}
}
