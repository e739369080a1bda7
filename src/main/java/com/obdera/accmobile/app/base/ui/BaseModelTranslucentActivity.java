/*
 * Base activity that supplies the app's title bar, error bar and loading title view to
 * BaseActivity and, on KitKat and later, draws under a translucent status bar. After
 * super.onCreate, initStatusBar sets the translucent flag, pads the title bar's parent FrameLayout
 * by the status bar height and fills it with the title background color, so the title sits below
 * the status icons.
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
import com.obdera.baseui.activity.BaseActivity;
import com.obdera.baseui.activity.views.BottomBarView;
import com.obdera.baseui.activity.views.TitleTextView;

public abstract class BaseModelTranslucentActivity extends BaseActivity {

    /**
     * A subclass must set this to false before onCreate runs initStatusBar to keep an opaque
     * status bar.
     */
    protected boolean statusBarTranslucent = true;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
    }

    protected void initStatusBar() {
        // Translucent status bars need Android KitKat or later; on older versions nothing changes.
        if (statusBarTranslucent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Acts only once the title bar has a parent, and that parent must be a FrameLayout or
            // the cast fails.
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
