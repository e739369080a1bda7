/*
 * Fragment base that only supplies the app's title bar, bottom-bar and title-text views to
 * BaseFragment. DisposableBaseFragment provides the same three factories and also manages RxJava
 * subscriptions.
 */
package com.obdera.accmobile.app.ui;

import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.baseui.fragment.BaseFragment;
import com.obdera.accmobile.app.ui.widget.NetErrorView;
import com.obdera.accmobile.app.ui.widget.LoadingView2;

/**
 * 提供标题栏、错误界面和加载界面的Fragment基类
 */
public abstract class ViewFactoryFragment extends BaseFragment {
    /**
     * 设置标题
     */
    @Override
    public TitleBarView createTitleBar() {
        return new com.obdera.accmobile.app.ui.widget.TitleBarView(getContext());
    }

    /**
     * 错误界面
     */
    @Override
    public BottomBarView createBottomBar() {
        return new NetErrorView(getContext());
    }

    /**
     * 标题下方 加载界面
     */
    @Override
    public TitleTextView createTitleTextView() {
        return new LoadingView2(getContext());
    }
}
