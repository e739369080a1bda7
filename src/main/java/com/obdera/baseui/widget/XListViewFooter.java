/*
 * Wraps an inflated footer layout whose inner content view XListView moves and resizes: its bottom
 * margin grows with an upward pull, and its height drops to 0 to hide the footer while it stays in
 * the list. setState swaps between progress bar and hint for the loading state and picks the hint
 * text.
 */
package com.obdera.baseui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdera.baseui.AppResources;
import com.obdera.baseui.R;

/**
 * 上拉加载的尾部：底边距随手指变化；状态 0 普通、1 松开即可加载、2 正在加载
 */
public class XListViewFooter extends LinearLayout {
	private final View content;
	private final ProgressBar progressBar;
	private final TextView hint;

	public XListViewFooter(Context context) {
		super(context);
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		content = findViewById(AppResources.IdResources.xlistview_footer_content);
		progressBar = (ProgressBar) findViewById(AppResources.IdResources.xlistview_footer_progressbar);
		hint = (TextView) findViewById(AppResources.IdResources.xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		progressBar.setVisibility(state == 2 ? View.VISIBLE : View.INVISIBLE);
		hint.setVisibility(state == 2 ? View.INVISIBLE : View.VISIBLE);
		// Every state other than 1, including 2, gets the normal hint text; in state 2 the hint is
		// invisible anyway.
		hint.setText(state == 1 ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	/** 提示文字，如“没有更多记录了” */
	public void setFootText(String text) {
		hint.setText(text);
	}

	public void setBottomMargin(int height) {
		// Negative margins are ignored, so the previous margin stays in place.
		if (height < 0) {
			return;
		}
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		lp.bottomMargin = height;
		content.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		return ((LayoutParams) content.getLayoutParams()).bottomMargin;
	}

	public void hide() {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		// Height 0 hides the content while the footer stays added to the list; show restores
		// wrap_content.
		lp.height = 0;
		content.setLayoutParams(lp);
	}

	public void show() {
		LayoutParams lp = (LayoutParams) content.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		content.setLayoutParams(lp);
	}
}
