package com.telnofen.questionlibray.common;

import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.telnofen.questionlibray.common.widget.ErrorView;
import com.telnofen.questionlibray.common.widget.LoadingView2;
import com.telnofen.questionlibray.common.widget.TitleBar;

/**
 * Supplies this module's title bar, error view and loading view to BaseActivity. The error view
 * fills the bottom-bar slot, and the loading view fills the title-text slot.
 */
public abstract class BaseModelActivity extends BaseActivity {
    @Override
    public TitleBarView createTitleBarView() {
        return new TitleBar(this);
    }

    @Override
    public BottomBarView createBottomBarView() {
        return new ErrorView(this);
    }

    @Override
    public TitleTextView createTitleTextView() {
        return new LoadingView2(this);
    }

    /**
     * Intentionally empty: subclasses free their own resources.
     */
    @Override
    protected void release() {

    }
}
