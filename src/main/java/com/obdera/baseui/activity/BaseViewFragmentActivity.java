/*
 * Base activity that places every subclass layout inside a shared frame, with optional title bar,
 * bottom bar and title text views built by subclass factory methods. onCreate sets the call order:
 * the three factories run before initParams, initViews, initListeners, initEvents, loadData and
 * initExtras, so the bars already exist if initViews calls setContentView. onResume and onPause
 * bracket each visible period, and onPause adds its length in seconds to a running total kept in
 * AppStateStore. onDestroy clears the context, then calls releaseResources.
 */
package com.obdera.baseui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.analytics.agent.AnalyticsAgent;
import com.obdera.baseui.R;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.result.ActivityResultHandler;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.ActivityUtil;
import com.obdera.startup.appstate.AppStateStore;

public abstract class BaseViewFragmentActivity extends FragmentActivity {

    protected Context context;
    protected TitleBarView titleBarView;
    protected TitleTextView titleTextView;
    protected BottomBarView bottomBarView;
    private FrameLayout titleLayout;
    private FrameLayout contentLayout;
    protected String tag = "BaseViewFragmentActivity";
    // 页面恢复显示的时间
    protected long resumeTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared again in onDestroy, so subclass code that runs after destruction sees null here.
        context = this;
        ActivityUtil.recordTopActivity(this);
        titleBarView = createTitleBarView();
        titleTextView = createTitleTextView();
        bottomBarView = createBottomBarView();
        initParams();
        // Runs after the factories and initParams, so any logging in those still uses the default
        // tag.
        tag = this.getClass().getName();
        initViews();
        initListeners();
        initEvents();
        loadData();
        initExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The window always gets the shared frame; the requested layout is inflated below into its
        // base_content slot.
        super.setContentView(R.layout.base_activity_layout);
        titleLayout = (FrameLayout) findViewById(R.id.base_title);
        contentLayout = (FrameLayout) findViewById(R.id.base_content);
        // Bars that the factories returned as null are skipped here and in the two checks below.
        if (titleBarView != null) {
            titleLayout.addView(titleBarView.get_view());
        }
        // Inflating with a null parent means the layout root's own layout params are not applied
        // against contentLayout.
        View contentView = this.getLayoutInflater().inflate(layoutResID, null);
        contentLayout.addView(contentView);

        // Added after the content view, so this bar and the title text draw above it; both start
        // hidden until a subclass calls showView.
        if (bottomBarView != null) {
            contentLayout.addView(bottomBarView.get_view());
            bottomBarView.hideView();
        }

        if (titleTextView != null) {
            contentLayout.addView(titleTextView.get_view());
            titleTextView.hideView();
        }
    }

    protected abstract void loadData();

    protected abstract TitleBarView createTitleBarView();

    protected abstract TitleTextView createTitleTextView();

    protected abstract BottomBarView createBottomBarView();

    protected abstract void initParams();

    protected abstract void initViews();

    protected abstract void initListeners();

    protected abstract void initEvents();

    protected abstract void initExtras();

    /**
     * 保存时间，在onResume里获得开始时间；在暂停时获得结束时间；结束时间-开始时间=浏览时间；浏览时长时间累加
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(tag, "重新显示");
        AnalyticsAgent.onResume(context);
        // Start of the visible period that onPause measures.
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info(tag, "暂停");
        AnalyticsAgent.onPause(context);
        // Read, add, write back: the stored value is used as total online time in seconds.
        long allTime = AppStateStore.getInstance().getStartTime();// 当前总在线时长

        // Integer division drops partial seconds; for example, a 2,999 ms visit adds 2.
        long visitTime = (System.currentTimeMillis() - resumeTime) / 1000;// 本次浏览时长

        allTime += visitTime;// 累加总在线时长

        AppStateStore.getInstance().setStartTime(allTime);
        Logger.info(tag, "界面显示时长：" + String.valueOf(visitTime) + "秒");

    }

    protected abstract void releaseResources();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        context = null;
        // Runs after context is set to null, so releaseResources cannot use it.
        releaseResources();
        Logger.info(tag, "销毁");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to the shared handler, after the superclass has dispatched
        // it.
        ActivityResultHandler.onActivityResult(requestCode, resultCode, data);
    }
}
