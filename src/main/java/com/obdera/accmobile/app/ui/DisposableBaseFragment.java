/*
 * Base fragment that supplies the app's own title bar, bottom-bar and title-text views to
 * BaseFragment, and collects RxJava subscriptions so they are all disposed together when the
 * fragment is destroyed.
 */
package com.obdera.accmobile.app.ui;

import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleBarView;
import com.obdera.baseui.activity.views.TitleTextView;
import com.obdera.baseui.fragment.BaseFragment;
import com.obdera.accmobile.app.ui.widget.NetErrorView;
import com.obdera.accmobile.app.ui.widget.LoadingView2;

/**
 * 全局管理RxJava的dispose()释放的基类,可以使用 addDisposable进行管理
 */
public abstract class DisposableBaseFragment extends BaseFragment {

    private io.reactivex.disposables.CompositeDisposable disposables;

    @Override
    public BottomBarView createBottomBar() {
        return new NetErrorView(getContext());
    }

    @Override
    public TitleBarView createTitleBar() {
        return new com.obdera.accmobile.app.ui.widget.TitleBarView(getContext());
    }

    @Override
    public TitleTextView createTitleTextView() {
        return new LoadingView2(getContext());
    }

    /**
     * Creates the composite on first use, so a fragment that never subscribes never allocates one.
     * Every later disposable goes into the same composite until onDestroy.
     */
    protected void addDisposable(io.reactivex.disposables.Disposable disposable){
        if (null == disposables){
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.add(disposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when addDisposable was never called. Once disposed, an RxJava CompositeDisposable
        // also disposes anything added to it later.
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
