package com.obdera.baseui.activity.views;

import android.content.Context;
import android.view.View;

/**
 * Bottom bar whose show, hide and refresh hooks do nothing unless overridden.
 */
public abstract class BottomBarView extends BaseView {

	public BottomBarView(Context context) {
		super(context);
	}

	public void onShow() {

	}

	public abstract void setLeftClickListener(View.OnClickListener l);

	public abstract void setLeftText(CharSequence text);

	public abstract void setLeftEnabled(boolean bool);

	public void onHide() {

	}

	public abstract void setRightTextRes(int resid);

	public abstract void setRightText(CharSequence text);

	public abstract void setRightEnabled(boolean bool);

	public void onRefresh() {

	}
}
