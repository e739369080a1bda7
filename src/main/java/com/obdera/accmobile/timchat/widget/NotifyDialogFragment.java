/*
 * Shows a modal confirm/cancel alert dialog. showNotifyDialog stores the message and confirm
 * listener in fields, then calls show(), and the fragment later builds the AlertDialog from those
 * fields in onCreateDialog. The dialog is not cancelable, so only its buttons close it. If no
 * cancel listener is set, the cancel button falls back to one that records the click and dismisses
 * the fragment.
 */
package com.obdera.accmobile.timchat.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;

/**
 * 信息Dialog（确定，取消）
 */
public class NotifyDialogFragment extends DialogFragment {

	/**
	 * 显示文本
	 */
	private String message;
	/**
	 * 确定按钮监听器
	 */
	OnClickListener positiveListener;
	/**
	 * 取消按钮监听器
	 */
	OnClickListener negativeListener;
	/**
	 * 标签
	 */
	String tag = "notifyDialog";

	/**
	 * @param message
	 *            显示的消息
	 * @param manager
	 *            FragmentManager
	 * @param positiveListener
	 *            确定按钮监听器
	 */
	public void showNotifyDialog(String message, FragmentManager manager,
			OnClickListener positiveListener) {
		// These fields must be set before show(), because onCreateDialog reads them when the
		// fragment creates its dialog.
		this.message = message;
		this.positiveListener = positiveListener;
		// With this off, the back key and outside touches do not close the dialog, so only the two
		// buttons can.
		setCancelable(false);
		// Any exception from show() is only logged, so the caller gets no error and the dialog
		// simply does not appear.
		try {
			show(manager, tag);
		} catch (Exception e) {
			Log.e(tag, "show notify dialog error, activity has been destroyed");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(message)
				.setPositiveButton(R.string.confirm, positiveListener)
				.setNegativeButton(
						R.string.cancel,
						negativeListener == null ? new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The click is recorded before dismiss(), so the tracker still
								// sees the dialog as it was when clicked.
								ViewClickTracker.logClickOnDialogAspect(
										this, dialog,
										which);
								dismiss();
							}
						} : negativeListener);
		return builder.create();
	}
}
