/*
 * Template activity whose onCreate runs a fixed chain of empty hooks, so a subclass overrides only
 * the steps it needs. The title bar, bottom bar and title text view are built before
 * setContentLayout, because the overridden setContentView reads them to assemble the shared frame.
 * That frame holds the title bar in the title area, then the subclass layout, bottom bar and title
 * text view stacked in the content area, with the last two hidden. The show and hide helpers
 * toggle only those two overlays, and loadData, reloadData and onRefreshData form the data path.
 */
package com.obdera.baseui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.obdera.baseui.R;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.baseui.result.ActivityResultHandler;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ActivityUtil;

/**
 * 界面基类：onCreate 依次读参数，建立标题条、底栏，设置布局，准备，初始化数据，找控件，设监听，加载数据；
 * 布局放在共用框架的内容区，标题条放在标题区。子类用到的几个步骤名（initContentView/setLayout/
 * initLayout、initView/initViews、initListeners/initListener/bindListeners ...）都在所属步骤里依次调用。
 * 底栏即出错/无数据视图（errorView、emptyView），标题文字视图即加载视图（loadingView）。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected Context context;
	protected String tag = getClass().getSimpleName();
	protected TitleBarView titleBar;
	protected TitleTextView titleText;
	protected BottomBarView bottomBar;
	protected Activity activity;
	protected TitleBarView actionBarHelper;
	protected BottomBarView errorView;
	protected BottomBarView emptyView;
	protected BottomBarView netErrorView;
	protected TitleTextView loadingView;
	protected Context activityContext;
	private FrameLayout titleLayout;
	private FrameLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;
		activityContext = this;
		// Recorded again in onResume, so ActivityUtil sees this activity both when it is created
		// and when it is returned to.
		ActivityUtil.recordTopActivity(this);
		// Intent extras are read before any view is built, so a createXxx factory may depend on
		// them.
		readIntentExtras();
		initExtra();
		// A non-null createTitleBarView wins; otherwise createTitleBar is used, and getTitleBar
		// below may still replace or drop the result.
		titleBar = createTitleBarView();
		if (titleBar == null) {
			titleBar = createTitleBar();
		}
		titleBar = getTitleBar();
		titleText = createTitleTextView();
		bottomBar = createBottomBar();
		// The alias fields are plain copies taken here. Reassigning one later does not change
		// titleBar, bottomBar or titleText, which are the fields that setContentView and the show
		// and hide helpers use.
		actionBarHelper = titleBar;
		loadingView = titleText;
		errorView = emptyView = netErrorView = bottomBar;
		// Every step from here on can rely on the three views above already existing, since
		// setContentView consumes them.
		setContentLayout();
		initContentView();
		setLayout();
		initLayout();
		prepare();
		initParams();
		initData();
		initView();
		findViews();
		initViews();
		initWidgets();
		onInitView();
		initTitle();
		initFragment();
		setListeners();
		initListeners();
		initListener();
		bindListeners();
		initContent();
		loadData();
	}

	@Override
	public void setContentView(int layoutResID) {
		// The base frame is set in place of layoutResID, which is then inflated into the frame's
		// content area.
		super.setContentView(R.layout.base_activity_layout);
		titleLayout = (FrameLayout) findViewById(R.id.base_title);
		contentLayout = (FrameLayout) findViewById(R.id.base_content);
		if (titleBar != null) {
			titleLayout.addView(titleBar.get_view());
		}
		// Order matters in a FrameLayout because later children draw on top: the loading overlay
		// covers the error overlay, which covers the subclass layout.
		contentLayout.addView(getLayoutInflater().inflate(layoutResID, contentLayout, false));
		if (bottomBar != null) {
			contentLayout.addView(bottomBar.get_view());
			// Overlays start hidden; showLoading or showErrorView reveals them.
			bottomBar.hideView();
		}
		if (titleText != null) {
			contentLayout.addView(titleText.get_view());
			titleText.hideView();
		}
	}

	/** 标题条，无标题条时返回 null */
	public TitleBarView createTitleBar() {
		return null;
	}

	/** 同 createTitleBar，返回非 null 时优先 */
	protected TitleBarView createTitleBarView() {
		return null;
	}

	public TitleTextView createTitleTextView() {
		return null;
	}

	public BottomBarView createBottomBar() {
		return null;
	}

	/** 标题条：默认为 createTitleBar 建立的那个，子类返回 null 时不要标题条 */
	public TitleBarView getTitleBar() {
		return titleBar;
	}

	/** 读取 intent 参数，在建立视图之前 */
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

	/** 布局设好之后的准备工作（可以用到标题条与布局） */
	protected void prepare() {
	}

	/** 布局设好之后读参数（可以用到控件） */
	protected void initParams() {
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

	protected void onInitView() {
	}

	protected void setListeners() {
	}

	protected void initListeners() {
	}

	protected void initListener() {
	}

	protected void bindListeners() {
	}

	protected void initData() {
	}

	/** 初始化数据之后填充内容 */
	protected void initContent() {
	}

	/** 首次取数据：默认同刷新，由 onRefreshData 取 */
	protected void loadData() {
		// Example: a subclass that overrides only onRefreshData has it run once at the end of
		// onCreate and again on every reloadData.
		onRefreshData();
	}

	/** 子类在 loadData 开头调用，做请求前的准备 */
	protected void beforeLoadData() {
	}

	/** 显示加载视图，隐藏错误页 */
	protected void showLoading() {
		if (bottomBar != null) {
			bottomBar.hideView();
		}
		if (titleText != null) {
			titleText.showView();
		}
	}

	protected void hideLoading() {
		if (titleText != null) {
			titleText.hideView();
		}
	}

	/** 列表刷新或加载结束：收起加载视图 */
	protected void stopRefresh() {
		hideLoading();
	}

	/** 显示错误页（也用作无数据页），隐藏加载视图 */
	protected void showErrorView() {
		hideLoading();
		if (bottomBar != null) {
			bottomBar.showView();
		}
	}

	protected void hideErrorView() {
		if (bottomBar != null) {
			bottomBar.hideView();
		}
	}

	protected void showLoadingView() {
		showLoading();
	}

	protected void hideLoadingView() {
		hideLoading();
	}

	/** 只显示内容：收起加载视图和错误页 */
	protected void showContentView() {
		hideLoading();
		hideErrorView();
	}

	protected void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/** 出错视图（底栏） */
	public BottomBarView getHeaderView() {
		return bottomBar;
	}

	/** 重新加载：显示加载视图，再由 onRefreshData 取数据 */
	protected void reloadData() {
		showLoading();
		onRefreshData();
	}

	protected void onRefreshData() {
	}

	/** 每次回到界面时 */
	protected void onResumeData() {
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
	protected void onResume() {
		super.onResume();
		ActivityUtil.recordTopActivity(this);
		onResumeData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Subclass cleanup runs after the framework's onDestroy, with release first and
		// releaseResources second.
		release();
		releaseResources();
		Logger.info(tag, "销毁");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is also forwarded to ActivityResultHandler, after the superclass has
		// dispatched it.
		ActivityResultHandler.onActivityResult(requestCode, resultCode, data);
	}
}
