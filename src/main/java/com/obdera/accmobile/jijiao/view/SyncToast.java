/*
 * Shows a dialog holding a sync notice view and closes it one second after creation. The content,
 * window size and timer are all set in onCreate, which the dialog runs when it is first shown, so
 * getToastView returns null before then. Callers set the icon and text through the returned view's
 * public fields.
 */
package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.baseui.widget.BaseDialog;
import com.obdera.startup.ui.BaseLinearLayout;

/**
 * 同步数据提示
 * 
 */
public class SyncToast extends BaseDialog {

	private ToastView toastView;

	/**
	 * Created along with the dialog, so the dismiss task runs on the looper of the thread that
	 * built it.
	 */
	private Handler handler = new Handler();
	private SyncToast dialog;

	public SyncToast(Context context) {
		super(context);
	}

	private Runnable dismissTask = new Runnable() {
		@Override
		public void run() {
			dialog.dismiss();
		}
	};

	public ToastView getToastView() {
		return toastView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toastView = new ToastView(getContext());
		setContentView(toastView);
		// Set before the delayed task is posted, so the task never finds it empty.
		dialog = this;
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		
		initWindow(width * 3 / 4, Gravity.CENTER);
		
		handler.postDelayed(dismissTask, 1000);
	}

	/**
	 * 显示同步提示
	 *
	 */
	public class ToastView extends BaseLinearLayout {

		// 同步提示图标
		public ImageView icon;
		// 同步提示信息
		public TextView message;


		public ToastView(Context context) {
			super(context);
		}

		@Override
		protected void init(Context context) {
			super.init(context);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			View v = View.inflate(context, R.layout.ji_sync_dailog, null);
			icon = (ImageView) v.findViewById(R.id.sync_icon);
			message = (TextView) v.findViewById(R.id.sync_msg);

			icon.setVisibility(View.VISIBLE);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			v.setLayoutParams(params);
			addView(v);
		}
	}
}
