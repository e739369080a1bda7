/*
 * Also maps error-view calls onto bar slots. Messages and error text go to the left text, retry
 * clicks to the left listener, and retry visibility to the right enabled state. The image calls
 * pass a constant to onShowImage, which does nothing unless overridden.
 */
package com.obdera.baseui.activity.views;

import android.content.Context;
import android.view.View;

/**
 * Bottom bar whose show, hide and refresh hooks do nothing unless overridden; the bases also use it
 * as their error/empty view (message, retry listener, retry button).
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

	/** 作出错/无数据视图时：提示文字在左侧文字位，重试按钮的点击在左侧点击位、显示与否在右侧位 */
	public void setMessage(CharSequence message) {
		setLeftText(message);
	}

	public void setMessage(int resId) {
		// resId must name a string resource, otherwise getString throws
		// Resources.NotFoundException.
		setLeftText(_context.getString(resId));
	}

	public void setErrorText(CharSequence text) {
		setLeftText(text);
	}

	public void setRetryListener(View.OnClickListener l) {
		setLeftClickListener(l);
	}

	public void setRetryVisible(boolean visible) {
		// Visibility is expressed through setRightEnabled, so what actually appears depends on the
		// subclass.
		setRightEnabled(visible);
	}

	public void setVisible(boolean visible) {
		if (visible) {
			showView();
		} else {
			hideView();
		}
	}
	/** 出错/无数据/无网络时的图：有图的子类在 onShowImage 里换图 */
	public static final int IMAGE_ERROR = 1, IMAGE_EMPTY = 2, IMAGE_NO_NET = 3;

	/**
	 * Empty by default, so showErrorImage, showEmptyImage and showNoNetImage have no effect
	 * without an override.
	 */
	protected void onShowImage(int which) {
	}

	public void showErrorImage() {
		onShowImage(IMAGE_ERROR);
	}

	public void showEmptyImage() {
		onShowImage(IMAGE_EMPTY);
	}

	public void showNoNetImage() {
		onShowImage(IMAGE_NO_NET);
	}
}
