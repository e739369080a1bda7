package com.obdera.baseui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obdera.baseui.R;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;

/**
 * 碎片基类：与 BaseActivity 一样由标题区与内容区组成；子类在 initContent 中用 setContentLayout
 * 放入自己的布局。底栏与标题文字放在内容之上，初始隐藏。
 */
public abstract class BaseFragment extends Fragment {

	protected Context context;
	protected TitleBarView titleBar;
	protected BottomBarView bottomBar;
	protected TitleTextView titleText;
	private View rootView;
	private FrameLayout titleLayout;
	private FrameLayout contentLayout;
	private View contentView;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.base_activity_layout, container, false);
		titleLayout = (FrameLayout) rootView.findViewById(R.id.base_title);
		contentLayout = (FrameLayout) rootView.findViewById(R.id.base_content);
		titleBar = createTitleBarView();
		bottomBar = createBottomBarView();
		titleText = createTitleTextView();
		if (titleBar != null) {
			titleLayout.addView(titleBar.get_view());
		}
		initContent(savedInstanceState);
		if (bottomBar != null) {
			contentLayout.addView(bottomBar.get_view());
			bottomBar.hideView();
		}
		if (titleText != null) {
			contentLayout.addView(titleText.get_view());
			titleText.hideView();
		}
		return rootView;
	}

	/** 放入内容布局 */
	protected void setContentLayout(int layoutId) {
		contentView = LayoutInflater.from(getActivity()).inflate(layoutId, contentLayout, false);
		contentLayout.addView(contentView, 0);
	}

	protected View getContentView() {
		return contentView;
	}

	public TitleBarView createTitleBarView() {
		return null;
	}

	public BottomBarView createBottomBarView() {
		return null;
	}

	public TitleTextView createTitleTextView() {
		return null;
	}

	public TitleBarView getTitleBar() {
		return titleBar;
	}

	/** 建立内容：设置布局、找控件、加载数据 */
	protected abstract void initContent(Bundle savedInstanceState);
}
