/*
 * Base fragment activity. onCreate calls prepare, registers with the default EventBus, runs the
 * inherited creation and then applies the default status bar. onDestroy undoes the EventBus
 * registration, the status bar and any Rx subscriptions. It also provides this app's title bar,
 * network-error view and loading view, plus empty default hooks for subclasses.
 */
package com.obdera.accmobile.app.ui;

import android.os.Bundle;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.widget.LoadingView2;
import com.obdera.accmobile.app.ui.widget.NetErrorView;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.baseui.activity.BaseFragmentActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.framework.util.AndroidVersion;
import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import org.simple.eventbus.EventBus;

public abstract class BaseModelFragmentActivity extends BaseFragmentActivity {
    private CompositeDisposable disposables;

    public void addDisposable(Disposable disposable) {
        // A disposed or missing container is replaced, so subscriptions added after disposal are
        // kept rather than disposed at once.
        if (disposables == null||disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    @Override
    protected void release() {

    }

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        return new TitleBarView(this);
    }


    @Override
    public BottomBarView createErrorView() {
        return new NetErrorView(this);
    }


    @Override
    public TitleTextView createLoadingView() {
        return new LoadingView2(this);
    }

    protected void initDefaultStatusBar(){
        // Skipped on devices without immersive support or when isStatusBarEnabled() is false;
        // initStatusBar(boolean) has neither check.
        if(!AndroidVersion.isImmersiveSupported()||!isStatusBarEnabled())return;
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.white_ffffff)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.1f)
                .init();
    }

    /**
     * Applies the same white, dark-text status bar with no version check; the argument only
     * controls fitsSystemWindows.
     */
    protected void initStatusBar(boolean boo){
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.white_ffffff)
                .fitsSystemWindows(boo)
                .statusBarDarkFont(true, 0.1f)
                .init();
    }

    /** 读取 intent 等准备工作，在界面创建之前调用 */
    protected void prepare() {
    }

    protected void setContentLayout() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before registration and before super.onCreate, so it comes ahead of every creation
        // hook.
        prepare();
        // Registered before the creation hooks run, so events posted during them can reach this
        // activity.
        EventBus.getDefault().register(this);
        // BaseFragmentActivity runs the hooks (setContentLayout, findViews, initListeners, initData,
        // loadData and their other names).
        super.onCreate(savedInstanceState);
        initDefaultStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
        if (disposables != null&&!disposables.isDisposed()) {
            disposables.dispose();
            // Cleared so a later addDisposable starts a new container.
            disposables = null;
        }
    }

}
