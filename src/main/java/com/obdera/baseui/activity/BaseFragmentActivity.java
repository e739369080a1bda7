package com.obdera.baseui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.obdera.baseui.R;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.framework.util.ActivityUtil;

/**
 * 装碎片的界面基类：onCreate 建立标题条、出错视图与加载视图，setContentView 把布局放进共用框架的
 * 内容区（出错与加载视图盖在内容上，初始隐藏）；其余步骤由子类在 onCreate 中安排。
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

	protected Context context;
	protected TitleBarView titleBar;
	protected BottomBarView errorView;
	protected TitleTextView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		ActivityUtil.recordTopActivity(this);
		titleBar = createTitleBar();
		errorView = createErrorView();
		loadingView = createLoadingView();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.base_activity_layout);
		FrameLayout titleLayout = (FrameLayout) findViewById(R.id.base_title);
		FrameLayout contentLayout = (FrameLayout) findViewById(R.id.base_content);
		if (titleBar != null) {
			titleLayout.addView(titleBar.get_view());
		}
		contentLayout.addView(getLayoutInflater().inflate(layoutResID, contentLayout, false));
		if (errorView != null) {
			contentLayout.addView(errorView.get_view());
			errorView.hideView();
		}
		if (loadingView != null) {
			contentLayout.addView(loadingView.get_view());
			loadingView.hideView();
		}
	}

	public TitleBarView createTitleBar() {
		return null;
	}

	public BottomBarView createErrorView() {
		return null;
	}

	public TitleTextView createLoadingView() {
		return null;
	}

	protected void findViews() {
	}

	protected void initListeners() {
	}

	/** 界面销毁时释放资源 */
	protected void release() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		release();
	}
}
