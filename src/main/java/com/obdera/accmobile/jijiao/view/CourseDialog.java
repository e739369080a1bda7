/*
 * Shows a centred confirmation dialog whose content is a CourseView built in code: a message, a
 * horizontal divider, and a row with delete and cancel buttons split by a vertical divider. The
 * dialog wires up only the cancel button, which dismisses it. Callers reach the delete button and
 * the message through getCourseView() to add their own behaviour and text.
 */
package com.obdera.accmobile.jijiao.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;
import com.obdera.baseui.widget.BaseDialog;
import com.obdera.startup.ui.BaseLinearLayout;

public class CourseDialog extends BaseDialog {

	private CourseView courseView;

	public CourseDialog(Context context) {
		super(context);
	}

	/**
	 * Returns null until onCreate has run, which happens when the dialog is first shown.
	 */
	public CourseView getCourseView() {
		return courseView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// cancelButton is used right after this line, so CourseView must create its buttons while
		// it is being constructed.
		courseView = new CourseView(getContext());
		setContentView(courseView);
		// The dialog is three quarters of the display width, e.g. 810px on a 1080px display.
		initWindow(getWindow().getWindowManager()
				.getDefaultDisplay().getWidth() * 3 / 4, Gravity.CENTER);
		courseView.cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				try {
					// If dismissing throws, the exception only prints a stack trace and is not
					// passed on.
					CourseDialog.this.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 删除确认对话框的内容视图
	 */
	public class CourseView extends BaseLinearLayout {

		public TextView messageView;
		public TextView deleteButton;
		public TextView cancelButton;

		public CourseView(Context context) {
			super(context);
		}

		private void addMessageView(Context context) {
			messageView = new TextView(context);
			messageView.setGravity(Gravity.CENTER);
			messageView.setTextColor(Color.parseColor("#3f3f3f"));
			messageView.setText("请确定要删除吗？");
			messageView.setPadding(0, scale(50), 0, scale(50));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = scale(25);
			params.rightMargin = scale(25);
			messageView.setLayoutParams(params);
			addView(messageView);
		}

		private void addDivider(Context context) {
			View divider = new View(context);
			divider.setBackgroundColor(Color.parseColor("#C8C8C8"));
			divider.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 1));
			addView(divider);
		}

		@Override
		protected void init(Context context) {
			super.init(context);
			// Children are added in the order message, divider, button row, and that order sets
			// their vertical positions.
			setOrientation(LinearLayout.VERTICAL);
			setBackgroundResource(R.drawable.ji_common_dailog_background);
			addMessageView(context);
			addDivider(context);
			setContext(context);
		}

		protected void setContext(Context context) {
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.HORIZONTAL);

			deleteButton = new TextView(context);
			deleteButton.setGravity(Gravity.CENTER);
			deleteButton.setTextColor(Color.parseColor("#3f3f3f"));
			deleteButton.setText("删除");
			deleteButton.setPadding(0, scale(12), 0, scale(12));
			// Equal weights of 1 give delete and cancel the same share of the row, one on each
			// side of the divider.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
			deleteButton.setLayoutParams(params);

			cancelButton = new TextView(context);
			cancelButton.setGravity(Gravity.CENTER);
			cancelButton.setTextColor(Color.parseColor("#008de9"));
			cancelButton.setText("取消");
			cancelButton.setPadding(0, scale(12), 0, scale(12));
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
			cancelButton.setLayoutParams(params1);

			View divider = new View(context);
			divider.setBackgroundColor(Color.parseColor("#DEDEDE"));
			// A 1px-wide vertical line that separates the two buttons.
			divider.setLayoutParams(new LinearLayout.LayoutParams(1,
					scale(50)));

			layout.addView(deleteButton);
			layout.addView(divider);
			layout.addView(cancelButton);
			addView(layout);
		}
	}
}
