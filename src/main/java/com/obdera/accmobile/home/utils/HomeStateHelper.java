/*
 * Switches a home-page section between two overlay views: a loading view and one ErrorView that
 * serves both the error and the empty-data state, told apart only by its text. Both views start
 * hidden. Each show method hides the other view first, so callers only need to call the state they
 * want.
 */
package com.obdera.accmobile.home.utils;

import android.content.Context;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.home.widget.ErrorView;
import com.obdera.accmobile.home.widget.HomeLoadingView;
import com.obdera.accmobile.report.sdk.util.TextUtil;

/**
 * 首页--加载状态--帮助类,处理正在加载/异常/空数据等状态
 *
 */
public class HomeStateHelper {
    private ErrorView emptyView;//空数据显示区域
    private HomeLoadingView loadingView;//加载数据中
    private Context context;
    public HomeStateHelper(Context context) {
        this.context = context;
        loadingView = new HomeLoadingView(context);
        loadingView.hideView();

        emptyView = new ErrorView(context);
        emptyView.hideView();
    }
    /** 显示--正在加载中*/
    public void showLoadingView(){
        if (loadingView != null) {
            loadingView.showView();
        }
        if (emptyView != null) {
            emptyView.hideView();
        }
    }

    /**
     * 点击重试
     *
     * @param listener listener
     */
    public void setRetryListener(View.OnClickListener listener) {
        // No null check here; the listener goes on the same ErrorView that shows the empty state,
        // so it stays attached in that state too.
        emptyView.setLeftClickListener(listener);
    }
    /**
     * 错误时候的显示
     */
    public void showError(String info) {
        if (loadingView != null) {
            loadingView.hideView();
        }
        if (emptyView == null) {
            return;
        }
        // Empty info falls back to the retry text; if context is also null, only the loading view
        // is hidden and the error view is left as it was.
        if (!TextUtil.isEmpty(info)) {
            emptyView.setLeftText(info);
            emptyView.showView();
        } else if (context != null) {
            info = context.getString(R.string.home_load_retry);
            emptyView.setLeftText(info);
            emptyView.showView();
        }
    }

    /**
     隐藏--正在加载中
     */
    public void hideLoadingView(){
        if (loadingView != null) {
            loadingView.hideView();
        }
    }
    /** 返回正在加载页面*/
    public HomeLoadingView getLoadingView(){
        return loadingView;
    }

    /**
     * 空数据
     */
    public ErrorView getEmptyView(){
        return emptyView;
    }

    /**
     *  显示空数据页面
     *
     */
    public void showEmptyView() {
        if (loadingView != null) {
            loadingView.hideView();
        }
        if (emptyView != null) {
            if (context != null) {
                // Without a context the previous text, possibly an error message, stays, but the
                // view is still shown.
                emptyView.setLeftText(context.getString(R.string.mall_no_data));
            }
            emptyView.showView();
        }
    }
}
