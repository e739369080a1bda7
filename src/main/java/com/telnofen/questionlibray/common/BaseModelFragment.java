/*
 * Fragment counterpart of BaseModelActivity: it supplies the same title bar, error view and
 * loading view to the base fragment's factory slots, each built from getContext().
 */
package com.telnofen.questionlibray.common;

import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.baseui.fragment.BaseFragment;
import com.telnofen.questionlibray.common.widget.ErrorView;
import com.telnofen.questionlibray.common.widget.LoadingView2;
import com.telnofen.questionlibray.common.widget.TitleBar;

public abstract class BaseModelFragment extends BaseFragment {

    protected ErrorView errorView;

    protected LoadingView2 loadingView;

    @Override
    protected TitleBarView createTitleBar() {
        return new TitleBar(getContext());
    }

    @Override
    protected BottomBarView createBottomBar() {
        // errorView and loadingView stay null until the base fragment calls these factories, and
        // each call replaces the view held before.
        errorView = new ErrorView(getContext());
        return errorView;
    }

    @Override
    protected TitleTextView createTitleTextView() {
        loadingView = new LoadingView2(getContext());
        return loadingView;
    }

}
