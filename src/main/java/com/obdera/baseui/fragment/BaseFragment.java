/*
 * Fragment base whose onCreateView builds its own view tree and returns it without inflating
 * anything itself: a vertical LinearLayout with the optional title bar above a FrameLayout content
 * area. After the title bar, loading view and bottom bar are obtained, a run of empty hooks gives
 * the subclass its chance to call setContentLayout, find views and start loading. The show and
 * hide helpers only toggle bottomBar and titleText, which sit over the content once
 * setContentLayout has run.
 */
package com.obdera.baseui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.LinearLayout;

import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;

/**
 * 碎片基类：与 BaseActivity 相同的结构。onCreateView 建立标题条、底栏（错误页）和加载视图，
 * 再调用 onInitView（子类用到的同一步骤的其他名字 initContent、onCreateContent、onInit、initView、
 * initData、initViews、initFragment 随后依次调用），由子类通过 setContentLayout 放入自己的布局。
 * 错误页即 errorView/emptyView/emptyViewHelper（EmptyViewHelper），加载视图即 loadingView/stateView/
 * progressHelper/loadingHelper（ProgressHelper、LoadingHelper）。
 */
public abstract class BaseFragment extends Fragment {

	protected String TAG = getClass().getSimpleName();
	protected TitleBarView titleBar;
	protected TitleTextView titleText;
	protected BottomBarView bottomBar;
	protected BottomBarView errorView;
	protected BottomBarView emptyView;
	protected BottomBarView emptyViewHelper;
	protected TitleTextView loadingView;
	protected TitleTextView stateView;
	protected TitleTextView progressHelper;
	protected TitleTextView loadingHelper;
	protected BottomBarView EmptyViewHelper;
	protected TitleTextView LoadingHelper;
	protected TitleTextView ProgressHelper;
	private LinearLayout root;
	private FrameLayout contentLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		contentLayout = new FrameLayout(getContext());
		// getTitleBar calls getTitleBarView, which calls createTitleBar, so overriding any one of
		// the three decides the title bar; the outermost override wins.
		titleBar = getTitleBar();
		titleText = getLoadingView();
		bottomBar = createBottomBar();
		// Every alias gets the same object once, here. Assigning one later leaves bottomBar and
		// titleText, the fields the helpers use, unchanged.
		errorView = emptyView = emptyViewHelper = EmptyViewHelper = bottomBar;
		loadingView = stateView = progressHelper = loadingHelper = LoadingHelper = ProgressHelper = titleText;
		if (titleBar != null) {
			root.addView(titleBar.get_view());
		}
		// The title bar, if present, is added first so it sits above the content area in the
		// vertical layout.
		root.addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		onInitView(savedInstanceState);
		initContent(savedInstanceState);
		onCreateContent(savedInstanceState);
		onInit(savedInstanceState);
		initView(savedInstanceState);
		initData(savedInstanceState);
		initViews(savedInstanceState);
		initFragment(savedInstanceState);
		return root;
	}

	/** 标题条，无标题条时返回 null */
	protected TitleBarView createTitleBar() {
		return null;
	}

	protected TitleTextView createTitleTextView() {
		return null;
	}

	/** 子类用这几个名字给出（或以 null 去掉）标题条与加载视图；默认取 createTitleBar、createTitleTextView */
	protected TitleBarView getTitleBar() {
		return getTitleBarView();
	}

	protected TitleBarView getTitleBarView() {
		return createTitleBar();
	}

	protected TitleTextView getLoadingView() {
		return createTitleTextView();
	}

	protected BottomBarView createBottomBar() {
		return null;
	}

	/** 子类在这里设置布局、找控件、加载数据 */
	protected void onInitView(Bundle savedInstanceState) {
	}

	protected void initContent(Bundle savedInstanceState) {
	}

	protected void onCreateContent(Bundle savedInstanceState) {
	}

	protected void onInit(Bundle savedInstanceState) {
	}

	protected void initView(Bundle savedInstanceState) {
	}

	protected void initViews(Bundle savedInstanceState) {
	}

	protected void initData(Bundle savedInstanceState) {
	}

	protected void initFragment(Bundle savedInstanceState) {
	}

	/** 把布局放进内容区，错误页和加载视图盖在它上面（先隐藏） */
	protected void setContentLayout(int layoutResID) {
		// Clearing first lets a second call replace the layout; the overlays are then re-added
		// above the new layout.
		contentLayout.removeAllViews();
		contentLayout.addView(LayoutInflater.from(getContext()).inflate(layoutResID, contentLayout, false));
		if (bottomBar != null) {
			// Added after the layout, with the loading view added after this, so in the
			// FrameLayout the loading view draws on top.
			contentLayout.addView(bottomBar.get_view());
			bottomBar.hideView();
		}
		if (titleText != null) {
			contentLayout.addView(titleText.get_view());
			titleText.hideView();
		}
	}

	/** 已放进内容区的布局；尚未 setContentLayout 时为 null */
	protected View getContentView() {
		// Child 0 is the inflated layout, because setContentLayout always adds it before the
		// overlays.
		return contentLayout == null || contentLayout.getChildCount() == 0 ? null : contentLayout.getChildAt(0);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(int id) {
		// Searches the whole root, title bar included. root is set only in onCreateView, so this
		// must not be called earlier. The cast is unchecked, so a wrong T fails with
		// ClassCastException where the result is assigned.
		return (T) root.findViewById(id);
	}

	protected Context getHostContext() {
		return getContext();
	}

	protected Context getAppContext() {
		// Works only while the fragment is attached, since getContext returns null otherwise.
		return getContext().getApplicationContext();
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

	protected void showToast(String message) {
		Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
	}

	protected void showLoadingView() {
		showLoading();
	}

	protected void hideLoadingView() {
		hideLoading();
	}

	protected void showEmptyView() {
		showErrorView();
	}

	/** 只显示内容：收起加载视图和错误页 */
	protected void showContentView() {
		hideLoading();
		hideErrorView();
	}

	/** 销毁时释放资源 */
	protected void releaseResources() {
	}

	@Override
	public void onDestroy() {
		// Subclass cleanup runs before the framework's onDestroy, the reverse of the order in the
		// activity bases.
		releaseResources();
		super.onDestroy();
	}

	/** 回到初始状态：隐藏错误页，显示加载视图 */
	protected void resetView() {
		showLoading();
	}
}
