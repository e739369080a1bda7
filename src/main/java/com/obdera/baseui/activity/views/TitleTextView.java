/*
 * Abstract title text wrapper: the subclass supplies the TextView and decides how text or a string
 * resource is set on it.
 */
package com.obdera.baseui.activity.views;

import android.content.Context;
import android.widget.TextView;

public abstract class TitleTextView extends BaseView {

	protected TextView textView;

	public TitleTextView(Context context) {
		super(context);
	}

	public TextView getTextView() {
		return textView;
	}

	public abstract void setTextRes(int resid);

	public abstract void setText(CharSequence text);
}
