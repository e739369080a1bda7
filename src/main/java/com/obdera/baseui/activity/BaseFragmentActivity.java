/*
 * Activity base for fragment hosts, built like BaseActivity but in a different order. The title
 * bar, error view and loading view are created first, then intent extras are read, then the layout
 * is set, with initData running before view lookup and initParams after it. setContentView stacks
 * the subclass layout, error view and loading view in one content area. loadData does nothing by
 * default, and fragments are added or swapped through commits that allow state loss.
 */
package com.obdera.baseui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.obdera.baseui.R;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.framework.util.ActivityUtil;

/**
 * 装碎片的界面基类：onCreate 建立标题条、出错视图与加载视图，读参数，再依次设置布局、初始化数据、找控件、
 * 设监听、填充内容、加载数据（每步的几个名字依次调用）；setContentView 把布局放进共用框架的
 * 内容区（出错与加载视图盖在内容上，初始隐藏）。emptyView 即出错视图，actionBarHelper 即标题条。
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

	protected String tag = getClass().getSimpleName();
	protected Context context;
	protected TitleBarView titleBar;
	protected BottomBarView errorView;
	protected TitleTextView loadingView;
	protected TitleTextView loadingView2;
	protected Context activityContext;
	protected BottomBarView emptyView;
	protected TitleBarView actionBarHelper;
	protected Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;
		activityContext = this;
		ActivityUtil.recordTopActivity(this);
		// The same precedence as in BaseActivity: createTitleBarView wins when it is non-null, but
		// there is no getTitleBar step here.
		titleBar = createTitleBarView();
		if (titleBar == null) {
			titleBar = createTitleBar();
		}
		errorView = createErrorView();
		loadingView = createLoadingView();
		// These aliases are copies. The show and hide helpers and setContentView read errorView
		// and loadingView, so reassigning emptyView or loadingView2 later has no effect on them.
		actionBarHelper = titleBar;
		emptyView = errorView;
		loadingView2 = loadingView;
		// The extra readers run after the overlays exist but before setContentLayout, so a
		// subclass may configure those views from the intent.
		readExtras();
		readIntentExtras();
		initExtra();
		setContentLayout();
		initContentView();
		setLayout();
		initLayout();
		initData();
		initView();
		findViews();
		initParams();
		initViews();
		initWidgets();
		initTitle();
		initFragment();
		initListeners();
		setListeners();
		initListener();
		bindListeners();
		initContent();
		loadData();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.base_activity_layout);
		FrameLayout titleLayout = (FrameLayout) findViewById(R.id.base_title);
		FrameLayout contentLayout = (FrameLayout) findViewById(R.id.base_content);
		if (titleBar != null) {
			titleLayout.addView(titleBar.get_view());
		}
		// Added in this order so the loading view, added last, draws above the error view, and
		// both draw above the layout.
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

	/** 同 createTitleBar，返回非 null 时优先 */
	protected TitleBarView createTitleBarView() {
		return null;
	}

	public BottomBarView createErrorView() {
		return null;
	}

	public TitleTextView createLoadingView() {
		return null;
	}

	/** 找到控件之后开始取数据（可以用到控件与加载视图） */
	protected void initParams() {
	}

	/** 读取 intent 参数，在设置布局之前（出错与加载视图已建立） */
	protected void readExtras() {
	}

	protected void readIntentExtras() {
	}

	protected void initExtra() {
	}

	/** 设置界面布局（调用 setContentView） */
	protected void setContentLayout() {
	}

	protected void initContentView() {
	}

	protected void setLayout() {
	}

	protected void initLayout() {
	}

	/** 找控件 */
	protected void initView() {
	}

	protected void findViews() {
	}

	/** 找到控件之后的设置 */
	protected void initViews() {
	}

	protected void initWidgets() {
	}

	/** 找到控件之后：标题文字、碎片 */
	protected void initTitle() {
	}

	protected void initFragment() {
	}

	protected void initListeners() {
	}

	protected void setListeners() {
	}

	protected void initListener() {
	}

	protected void bindListeners() {
	}

	protected void initData() {
	}

	/** 初始化数据之后填充内容（碎片等） */
	protected void initContent() {
	}

	protected void loadData() {
	}

	/** 子类返回 false 时不设置沉浸式状态栏 */
	protected boolean isStatusBarEnabled() {
		return true;
	}

	/** 显示加载视图，隐藏出错视图 */
	protected void showLoadingView() {
		if (errorView != null) {
			errorView.hideView();
		}
		if (loadingView != null) {
			loadingView.showView();
		}
	}

	protected void hideLoadingView() {
		if (loadingView != null) {
			loadingView.hideView();
		}
	}

	/** 显示出错（无数据）视图，隐藏加载视图 */
	protected void showEmptyView() {
		hideLoadingView();
		if (errorView != null) {
			errorView.showView();
		}
	}

	/** 把碎片加进容器 layoutId */
	protected void addFragment(Fragment fragment, int layoutId) {
		addFragment(fragment, layoutId, null);
	}

	protected void addFragment(Fragment fragment, int layoutId, String tag) {
		if (fragment != null) {
			// A null fragment is ignored. commitAllowingStateLoss lets the add go through even
			// after onSaveInstanceState, at the cost that the change may be missing when state is
			// restored.
			getSupportFragmentManager().beginTransaction().add(layoutId, fragment, tag).commitAllowingStateLoss();
		}
	}

	/** 在容器 layoutId 里显示碎片（替换容器里原有的碎片） */
	protected void showFragment(Fragment fragment, int layoutId) {
		if (fragment != null) {
			// replace removes every fragment currently attached to layoutId before adding this
			// one; null is ignored, as in addFragment.
			getSupportFragmentManager().beginTransaction().replace(layoutId, fragment).commitAllowingStateLoss();
		}
	}

	/** 界面销毁时释放资源 */
	protected void release() {
	}

	protected void releaseResources() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Subclass cleanup runs after the framework's onDestroy, with release first and
		// releaseResources second.
		release();
		releaseResources();
	}
}
