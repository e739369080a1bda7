/*
 * Base for view wrappers that build their View once, in the constructor via initView, then show
 * it, hide it with GONE, or return it.
 */
package com.obdera.baseui.activity.views;

import android.content.Context;
import android.view.View;

public abstract class BaseView {
	protected Context _context;
	protected View _view;

	public BaseView(Context context) {
		_context = context;
		// initView runs inside the superclass constructor, before subclass field initializers, so
		// it cannot rely on them.
		_view = initView();
	}

	public abstract View initView();

	public void showView() {
		if (_view != null) {
			_view.setVisibility(View.VISIBLE);
		}
	}

	public void hideView() {
		if (_view != null) {
			_view.setVisibility(View.GONE);
		}
	}

	public View get_view() {
		return _view;
	}
}
