/*
 * Base activity that plugs the app's own title bar, error view and loading view into the slots the
 * base class builds through its create* factory methods, and adds show and hide helpers that
 * switch between loading, error and content states. The error view fills the bottom-bar slot and
 * the loading view fills the title-text slot. Both fields stay null until the base class calls
 * those factories, so the helpers must not run before then.
 */
package com.telnofen.questionlibray.common;

import android.app.Activity;
import android.os.Bundle;

import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.telnofen.questionlibray.common.widget.ErrorView;
import com.telnofen.questionlibray.common.widget.LoadingView2;
import com.telnofen.questionlibray.common.widget.TitleBar;

public abstract class BaseModelActivity extends BaseActivity {

    protected Activity activity;

    protected ErrorView errorView;

    protected LoadingView2 loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the field is already usable by any code the base class runs
        // during its own onCreate.
        activity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public TitleBarView createTitleBar() {
        return new TitleBar(this);
    }

    @Override
    public BottomBarView createBottomBar() {
        errorView = new ErrorView(this);
        return errorView;
    }

    @Override
    public TitleTextView createTitleTextView() {
        loadingView = new LoadingView2(this);
        return loadingView;
    }

    /** Shows the loading view over the content and hides the error view. */
    protected void showLoading() {
        errorView.hideView();
        loadingView.showView();
    }

    protected void dismissLoading() {
        loadingView.hideView();
    }

    protected void stopLoading() {
        loadingView.hideView();
    }

    /** Shows the error view with the text set on it (an empty result or a failure). */
    protected void showEmpty() {
        loadingView.hideView();
        errorView.showView();
    }

    protected void showErrorView() {
        showEmpty();
    }

    protected void hideErrorView() {
        errorView.hideView();
    }

    protected void showLoadingView() {
        showLoading();
    }

    protected void hideLoadingView() {
        dismissLoading();
    }

    @Override
    protected void release() {

    }
}
