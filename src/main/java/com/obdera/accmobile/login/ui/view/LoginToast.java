/*
 * A short toast shown at the centre of the screen, whose view is inflated from a layout resource
 * with the given message placed in its text view.
 */
package com.obdera.accmobile.login.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.accmobile.R;

/**
 * 自定义弹出窗口
 */
public class LoginToast extends Toast {

	public LoginToast(Context context, String message) {

		super(context);
		View contentView = View.inflate(context,R.layout.login_view_login_toast,null);
		TextView textView = (TextView) contentView.findViewById(R.id.tv_login_message);
		textView.setText(message);
		this.setGravity(Gravity.CENTER, 0, 0);
		this.setDuration(Toast.LENGTH_SHORT);
		setView(contentView);
	}

}
