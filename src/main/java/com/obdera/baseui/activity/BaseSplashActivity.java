/*
 * Splash activity that reuses BaseActivity's creation chain and replaces its data step with a
 * timed hand-off. loadData handles the incoming intent and schedules goToNextScreen after
 * SPLASH_TIME milliseconds on the main thread. The three view factories are routed to abstract
 * getters, so every splash supplies them.
 */
package com.obdera.baseui.activity;

import android.os.Handler;
import android.os.Looper;

import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.framework.log.Logger;

/**
 * 闪屏基类：按 BaseActivity 的步骤设置布局（setLayout）、设置控件（initViews）、初始化数据（initData），
 * 然后处理外部跳转（handleJumpIntent），闪屏停留 SPLASH_TIME 后进入下一屏（goToNextScreen）；
 * 界面销毁时停止定位（onLocationStop）。
 */
public abstract class BaseSplashActivity extends BaseActivity {

	protected static final long SPLASH_TIME = 2000;

	private final Handler splashHandler = new Handler(Looper.getMainLooper());

	private final Runnable nextScreen = new Runnable() {
		@Override
		public void run() {
			// Skips the hand-off when the activity is already finishing, for example after the
			// user backed out during the 2000 ms wait.
			if (!isFinishing()) {
				goToNextScreen();
			}
		}
	};

	@Override
	protected void loadData() {
		handleJumpIntent();
		splashHandler.postDelayed(nextScreen, SPLASH_TIME);
	}

	@Override
	public TitleBarView createTitleBar() {
		return getToolbarView();
	}

	@Override
	public BottomBarView createBottomBar() {
		return getTabView();
	}

	@Override
	public TitleTextView createTitleTextView() {
		return getLoadingView();
	}

	@Override
	protected abstract void setLayout();

	@Override
	protected abstract void initViews();

	/** 闪屏结束后进入的界面 */
	protected abstract void goToNextScreen();

	/** 处理从通知或外部链接带进来的跳转 */
	protected void handleJumpIntent() {
		Logger.info(tag, "handleJumpIntent " + getIntent());
	}

	/** 闪屏结束：取消等待中的跳转，交给子类收尾 */
	protected void onSplashFinished() {
		// Lets a subclass end the splash early without the timer later firing goToNextScreen as
		// well.
		splashHandler.removeCallbacks(nextScreen);
		onSplashFinished2();
	}

	protected abstract void onSplashFinished2();

	/** 停止定位 */
	protected abstract void onLocationStop();

	public abstract TitleBarView getToolbarView();

	public abstract BottomBarView getTabView();

	public abstract TitleTextView getLoadingView();

	@Override
	protected void onDestroy() {
		// The pending hand-off is cancelled before the base teardown, so it cannot fire on a
		// destroyed activity.
		splashHandler.removeCallbacks(nextScreen);
		onLocationStop();
		super.onDestroy();
	}
}
