/*
 * Abstract title bar whose left button, title text and right button are fields filled through
 * setters. The hide and background methods quietly skip when the view they touch is null, so they
 * are safe to call before the fields are set.
 */
package com.obdera.baseui.activity.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public abstract class TitleBarView extends BaseView {

	// 抽象出标题条（左按钮，标题，右按钮）
	protected Button left_button;

	protected TextView title_text;

	protected Button right_button;;

	public TitleBarView(Context context) {
		super(context);
	}

	public Button getLeft_button() {
		return left_button;
	}

	public void setLeft_button(Button left_button) {
		this.left_button = left_button;
	}

	public TextView getTitle_text() {
		return title_text;
	}

	public void setTitle_text(TextView title_text) {
		this.title_text = title_text;
	}

	public Button getRight_button() {
		return right_button;
	}

	public void setRight_button(Button right_button) {
		this.right_button = right_button;
	}


	public void hideLeftButton() {
		if (left_button != null) {
			// INVISIBLE keeps the button's space in the layout, so neighbouring views such as the
			// title do not shift.
			left_button.setVisibility(View.INVISIBLE);
		}
	}

	public void hideRightButton() {
		if (right_button != null) {
			right_button.setVisibility(View.INVISIBLE);
		}
	}

	public void setBackColor(int color) {
		if (_view != null) {
			_view.setBackgroundColor(color);
		}
	}

	public void setBackDrawable(int drawable) {
		if (_view != null) {
			// Throws Resources.NotFoundException if the id is not a drawable resource.
			_view.setBackgroundDrawable(_context.getResources().getDrawable(
					drawable));
		}
	}
}
