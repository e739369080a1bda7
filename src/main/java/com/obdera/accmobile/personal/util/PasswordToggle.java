/*
 * Turns a view into a show/hide switch for a password field. Each click flips the field between
 * plain and masked text, swaps the view's icon and moves the cursor to the end.
 */
package com.obdera.accmobile.personal.util;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.allcatch.click.ViewClickTracker;

/**
 * 查看密码控件,显示密码
 */
public class PasswordToggle {

	/**
	 * True means the next click reveals the text; it starts true, so the first click reveals.
	 */
	private boolean visible = true;
	private Context context;

	public PasswordToggle(Context context) {
		this.context = context;
	}

	public void bindToggle(final View toggleView, final EditText editText) {

		// The toggle view must be an ImageView, because the listener casts it to set the icon.
		toggleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewClickTracker.onClick(v);
				if (visible) {
					// 设置EditText文本为可见的
					editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					((ImageView) toggleView).setImageResource(R.drawable.ic_pwd_visible);
				} else {
					// 设置EditText文本为隐藏的
					editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
					((ImageView) toggleView).setImageResource(R.drawable.ic_pwd_invisible);
				}
				visible = !visible;
				editText.postInvalidate();
				// 切换后将EditText光标置于末尾
				CharSequence charSequence = editText.getText();
				// Only spannable text can carry a selection; other text keeps its cursor where it
				// was.
				if (charSequence instanceof Spannable) {
					Spannable spanText = (Spannable) charSequence;
					Selection.setSelection(spanText, charSequence.length());
				}

			}
		});

	}

}
