/*
 * Base AppCompat activity that fixes the creation order: the subclass's setContentView(), then
 * registration on the shared ActivityStack, then init, findViews, setListeners and updateUI.
 * Calling setContentView with a layout id wraps that layout in a base layout with title and
 * content frames, and stacks hidden error and loading views over the content. Fragment helpers
 * target the content frame unless another container id is given, and each one ignores null.
 * onPause adds the seconds shown since onResume to a stored running total, and onDestroy calls
 * release.
 */
package com.obdera.accmobile.app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.widget.NetErrorView;
import com.obdera.accmobile.app.ui.widget.LoadingView2;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.baseui.result.ActivityResultHandler;
import com.obdera.common.ActivityStack;
import com.obdera.common.PreferenceStore;
import com.obdera.logger.LogUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseAppCompactActivity extends AppCompatActivity {
    /**
     * Both are assigned only by setContentView(int), and initBaseView uses them, so it must not
     * run before that call.
     */
    private FrameLayout titleContainer, contentContainer;
    protected TitleTextView loadingView;
    protected com.obdera.baseui.activity.views.TitleBarView titleBar;
    protected BottomBarView errorView;
    /**
     * Replaced by the concrete class name in onCreate.
     */
    protected String logTag = "BaseAppCompactActivity";
    protected long resumeTime = 0;
    protected Context activityContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化activity
        setContentView();
        // Assigned after setContentView(), so code running inside that call still sees the default
        // tag and a null activityContext.
        logTag = this.getClass().getName();
        activityContext = this;
        // Pushed onto the stack before init, and removed again in finish.
        ActivityStack.getInstance().push(this);
        init();
        findViews();
        setListeners();
        updateUI();
    }


    /**
     * 设置页面内容view
     */
    protected abstract void setContentView();

    /**
     * 初始化
     */
    protected abstract void init();

    /**
     * 查找view
     */
    protected abstract void findViews();

    /**
     * 设置相应的事件监听
     */
    protected abstract void setListeners();

    /**
     * 更新ui
     */
    protected abstract void updateUI();

    /**
     * 释放资源
     */
    protected abstract void release();

    protected void addFragment(Fragment fragment) {
        if (fragment != null) {
            // commitAllowingStateLoss does not throw when state was already saved, but such a
            // change can be lost if the activity is restored.
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, fragment).commitAllowingStateLoss();
        }
    }

    protected void addFragment(Fragment fragment, String tag) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.base_content, fragment, tag).commitAllowingStateLoss();
        }
    }

    protected void addFragment(Fragment fragment, int layoutId) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(layoutId, fragment).commitAllowingStateLoss();
        }
    }

    protected void addFragment(Fragment fragment, int layoutId, String tag) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().add(layoutId, fragment, tag).commitAllowingStateLoss();
        }
    }

    protected void replace(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.base_content, fragment).commitAllowingStateLoss();
        }
    }

    protected void replace(Fragment fragment, int layoutId) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(layoutId, fragment).commitAllowingStateLoss();
        }
    }

    protected void removeFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    protected void hideFragment(Fragment fragment) {
        // Only a visible fragment is hidden and only a hidden one is shown, so repeated calls add
        // no transactions.
        if (fragment != null && fragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
        }
    }

    protected void showFragment(Fragment fragment) {
        if (fragment != null && !fragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        }
    }

    protected void initBaseView(int layoutId) {
        titleBar = createTitleBar();
        errorView = createErrorView();
        loadingView = createLoadingView();

        if (titleBar != null) {
            // A null factory result leaves that part out; the title bar goes in its own frame,
            // apart from the content.
            titleContainer.addView(titleBar.get_view());
        }

        // With a null parent, the root element's layout_ attributes are dropped and the frame
        // applies its defaults.
        View contentView = getLayoutInflater().inflate(layoutId, null);
        contentContainer.addView(contentView);

        // 初始化异常状态
        if (errorView != null) {
            // Added after the content view, so when shown, the error and loading views draw over
            // it.
            errorView.hideView();
            contentContainer.addView(errorView.get_view());
        }

        //初始化加载状态
        if (loadingView != null) {
            loadingView.hideView();
            contentContainer.addView(loadingView.get_view());
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The passed id is not the root layout; initBaseView inflates it into the base_content
        // frame.
        super.setContentView(R.layout.activity_base_appcompact);
        titleContainer = (FrameLayout) findViewById(R.id.base_title);
        contentContainer = (FrameLayout) findViewById(R.id.base_content);
        initBaseView(layoutResID);
    }


    public TitleTextView createLoadingView() {
        // Subclasses override these factories; returning null skips that view.
        return new LoadingView2(this);
    }

    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        return new TitleBarView(this);
    }

    public BottomBarView createErrorView() {
        return new NetErrorView(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so the activity is also dropped from the shared stack.
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.info(logTag, "暂停");
        MobclickAgent.onPause(activityContext);
        long startTime = PreferenceStore.getInstance().getAppStartTime();
        // Integer division truncates, so 2999 ms since onResume counts as 2 seconds.
        long showTime = (System.currentTimeMillis() - resumeTime) / 1000;
        // The stored value is a running total in seconds, increased on every pause.
        PreferenceStore.getInstance().setAppStartTime(startTime + showTime);
        LogUtil.info(logTag, "界面显示时长：" + showTime + "秒");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.info(logTag, "重新显示");
        MobclickAgent.onResume(activityContext);
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // release() runs after the framework's own teardown.
        release();
        LogUtil.info(logTag, "销毁");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the shared ActivityResultHandler.
        ActivityResultHandler.onActivityResult(requestCode, resultCode, data);
    }
}
