/*
 * Switches between a loading view and a network-error view, with the same show rules as
 * HomeStateHelper plus calls to show a retry text and hide the error. This class attaches the
 * views nowhere, so callers reach them through the getters.
 */
package com.obdera.accmobile.home.utils;

import android.content.Context;
import android.view.View;

import com.obdera.accmobile.R;
import com.obdera.accmobile.app.ui.widget.LoadingView2;
import com.obdera.accmobile.app.ui.widget.NetErrorView;
import com.obdera.accmobile.report.sdk.util.TextUtil;

/**
 * 加载状态--帮助类
 *
 */
public class LoadStateHelper {
    private LoadingView2 loadingView;//正在加载页面
    private NetErrorView errorView;//异常显示页面
    private Context context;
    public LoadStateHelper(Context context) {
        this.context = context;
        loadingView = new LoadingView2(context);
        // A clickable root consumes touches, so while either view is shown, taps do not fall
        // through to the content beneath it.
        loadingView.get_view().setClickable(true);
        loadingView.hideView();

        errorView = new NetErrorView(context);
        errorView.get_view().setClickable(true);
        errorView.hideView();
    }

    /**
     * 显示加载中页面--显示/隐藏
     */
    public void showLoadingView(){
        if (loadingView != null) {
            loadingView.showView();
        }
        if (errorView != null) {
            errorView.hideView();
        }
    }

    public void setRetryListener(View.OnClickListener listener) {
        errorView.setLeftClickListener(listener);
    }
    /**
     * 错误时候的显示
     */
    public void showError(String info) {
        if (loadingView != null) {
            loadingView.hideView();
        }
        if (errorView == null) {
            return;
        }
        // Empty info falls back to the retry text; with no context either, the error view is left
        // unchanged.
        if (!TextUtil.isEmpty(info)) {
            errorView.setLeftText(info);//显示错误信息
            errorView.showView();
        }else if (context != null) {
            info =context.getString(R.string.home_load_retry);//点击重试
            errorView.setLeftText(info);
            errorView.showView();
        }
    }

    /**隐藏--正在加载中*/
    public void hideLoadingView(){
        if (loadingView != null) {
            loadingView.hideView();
        }
    }
    /** 返回正在加载页面*/
    public LoadingView2 getLoadingView(){
        return loadingView;
    }

    /** 获取错误页面*/
    public NetErrorView getErrorView() {
        return errorView;
    }

    /**
     * 显示重试页面
     */
    public void showRetryView() {
        // Unlike showError, always uses the retry text, and with a null context still shows the
        // view with whatever text it had.
        if (loadingView != null) {
            loadingView.hideView();
        }
        if (errorView != null) {
            if (context != null) {
                errorView.setLeftText(context.getString(R.string.home_load_retry));
            }
            errorView.showView();
        }
    }

    /**
     * 隐藏错误页面
     */
    public void hideErrorView() {
        // Only the error view is hidden; the loading view keeps its state.
        if (errorView != null) {
            errorView.hideView();
        }
    }
}
