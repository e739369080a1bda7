/*
 * Wraps an inflated header layout whose container starts at height 0 and is resized by XListView
 * as the user pulls; the list reads the same height back to decide whether to refresh. setState
 * shows an arrow or a progress bar with one of three hint texts and remembers the last state, so
 * repeated calls change nothing.
 */
package com.obdera.baseui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.baseui.AppResources;
import com.obdera.baseui.R;

/**
 * 下拉刷新的头部：高度随手指变化；状态 0 普通、1 松开即可刷新、2 正在刷新
 */
public class XListViewHeader extends LinearLayout {
	private final LinearLayout container;
	private final ImageView arrow;
	private final ProgressBar progressBar;
	private final TextView hint;
	/**
	 * Starts at 0, so a first setState(0) returns early and leaves the views as they were
	 * inflated.
	 */
	private int state = 0;

	public XListViewHeader(Context context) {
		super(context);
		container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		arrow = (ImageView) findViewById(AppResources.IdResources.xlistview_header_arrow);
		progressBar = (ProgressBar) findViewById(AppResources.IdResources.xlistview_header_progressbar);
		hint = (TextView) findViewById(AppResources.IdResources.xlistview_header_hint_textview);
	}

	public void setState(int state) {
		// XListView calls this on every move event, so the early return avoids setting the same
		// visibility and text each time.
		if (state == this.state) {
			return;
		}
		arrow.setVisibility(state == 2 ? View.INVISIBLE : View.VISIBLE);
		progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
		if (state == 0) {
			hint.setText(R.string.xlistview_header_hint_normal);
		} else if (state == 1) {
			hint.setText(R.string.xlistview_header_hint_ready);
		} else {
			hint.setText(R.string.xlistview_header_hint_loading);
		}
		this.state = state;
	}

	public void setVisiableHeight(int height) {
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		// Negative heights clamp to 0, so passing -12 fully hides the header.
		lp.height = Math.max(height, 0);
		container.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Before any setVisiableHeight call this is the 0 given in the constructor.
		return container.getLayoutParams().height;
	}

	/** 头部的用户信息文字 */
	public TextView getUserInfoTextView() {
		return (TextView) findViewById(AppResources.IdResources.xlistview_header_userinfo);
	}

	public void show() {
		container.setVisibility(View.VISIBLE);
	}
}
