/*
 * Fragment-activity counterpart of BaseModelTranslucentActivity: it supplies the title bar, error
 * view and loading view to BaseFragmentActivity and defines empty lifecycle hooks for subclasses.
 * onCreate calls prepare before super.onCreate, then applies the same translucent status bar
 * handling. The padding and background set there keep the title bar clear of the status icons.
 */
package com.obdera.accmobile.app.base.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.widget.LoadingView2;
import com.obdera.accmobile.app.ui.widget.NetErrorView;
import com.obdera.accmobile.app.ui.widget.TitleBarView;
import com.telnofen.questionlibray.common.util.StatusBarHeight;
import com.obdera.baseui.activity.BaseFragmentActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleTextView;

public abstract class BaseModelTranslucentFragmentActivity extends BaseFragmentActivity {

    /**
     * Must be cleared before onCreate for initStatusBar to leave the status bar opaque.
     */
    protected boolean statusBarTranslucent = true;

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

    /** 读取 intent 等准备工作，在界面创建之前调用 */
    protected void prepare() {
    }

    /**
     * The default hooks do nothing; subclasses override only the steps they need.
     */
    protected void setContentLayout() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so fields set here are ready for the hooks the base class
        // invokes there.
        prepare();
        // BaseFragmentActivity runs the hooks (setContentLayout, findViews, initListeners, initData, loadData).
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, once the title bar has been created and attached.
        initStatusBar();
    }

    protected void initStatusBar() {
        if (statusBarTranslucent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Works only when the title bar's parent exists and is a FrameLayout.
            if (titleBar != null && titleBar.get_view().getParent() != null) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ((FrameLayout) titleBar.get_view().getParent()).setPadding(0,
                        StatusBarHeight.get(context), 0, 0);
                ((FrameLayout) titleBar.get_view().getParent()).setBackgroundColor(getResources().getColor(R.color.common_title_view_background));
            }
        }
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void release() {

    }
}
