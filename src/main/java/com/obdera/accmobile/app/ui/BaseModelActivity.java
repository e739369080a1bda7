/*
 * Base activity that supplies this app's title bar, network-error bottom bar and loading view to
 * the inherited BaseActivity. After creation it sets a white status bar with dark text. It checks
 * for a patch on every resume and disposes added Rx subscriptions on destroy. showLoading and
 * hideLoading toggle the inherited titleText view when it exists.
 */
package com.obdera.accmobile.app.ui;

import android.os.Bundle;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.stat.PatchManager;
import com.obdera.accmobile.app.ui.widget.NetErrorView;
import com.obdera.accmobile.app.ui.widget.LoadingView2;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.obdera.accmobile.login.ui.view.LoginToast;
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.framework.util.AndroidVersion;
import com.gyf.barlibrary.ImmersionBar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseModelActivity extends BaseActivity {
    /**
     * Read in onCreate right after super.onCreate, so a subclass must clear it before then to skip
     * the status bar styling.
     */
    protected boolean statusBarEnabled = true;
    private CompositeDisposable disposables;

    protected void initStatusBar() {
        if (!AndroidVersion.isImmersiveSupported() || !statusBarEnabled) return;
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.white_ffffff)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.1f)
                .init();
    }

    public void addDisposable(Disposable disposable) {
        // Created on first use. Once onDestroy has disposed it, RxJava's CompositeDisposable
        // disposes anything added later at once.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }


    public void showMessageDialog(String message) {
        new LoginToast(this, message).show();
    }

    @Override
    protected void release() {

    }

    @Override
    public com.obdera.baseui.activity.views.TitleBarView createTitleBar() {
        return new TitleBarView(this);
    }

    @Override
    public BottomBarView createBottomBar() {
        return new NetErrorView(this);
    }

    @Override
    public TitleTextView createTitleTextView() {
        return new LoadingView2(this);
    }

    /** 显示加载中视图 */
    protected void showLoading() {
        // Null-checked, so the call does nothing when no loading view exists.
        if (titleText != null) {
            titleText.showView();
        }
    }

    protected void hideLoading() {
        if (titleText != null) {
            titleText.hideView();
        }
    }

    protected void showMessage(String message) {
        showMessageDialog(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes false on every resume, not just the first.
        PatchManager.queryPatch(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ImmersionBar state for this activity is destroyed before its subscriptions are
        // disposed.
        ImmersionBar.with(this).destroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

}
