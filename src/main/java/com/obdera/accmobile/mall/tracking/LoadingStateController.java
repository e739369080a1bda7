/*
 * Creates one LoadingView2 and one NetErrorView from the given Context and hides both at first.
 * showLoading and showError each show one view and hide the other, so the two states never show at
 * once. hideLoading and hideError each hide just one view. The getters return the views; this
 * class adds neither view to any layout.
 */
package com.obdera.accmobile.mall.tracking;

import android.content.Context;

import com.obdera.accmobile.app.ui.widget.LoadingView2;
import com.obdera.accmobile.app.ui.widget.NetErrorView;

/**
 * 加载状态控制器
 * 封装 LoadingView2 和 NetErrorView 的显示逻辑
 * 统一数据加载时的不同状态显示样式
 */
public class LoadingStateController {

    private Context context;
    private LoadingView2 loadingView;
    private NetErrorView errorView;


    public LoadingStateController(Context context) {
        this.context = context;
        this.loadingView = new LoadingView2(context);
        this.loadingView.hideView();


        this.errorView = new NetErrorView(context);
        this.errorView.hideView();
    }

    /**
     * Hiding the error view here means a load started after an error shows only the loading view.
     */
    public void showLoading() {
        if (loadingView != null) {
            loadingView.showView();
        }
        if (errorView != null) {
            errorView.hideView();
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.hideView();
        }
    }

    public LoadingView2 getLoadingView() {
        return loadingView;
    }

    public NetErrorView getErrorView() {
        return errorView;
    }


    public void showError() {
        if (loadingView != null) {
            loadingView.hideView();
        }
        if (errorView != null) {
            errorView.showView();
        }
    }

    public void hideError() {
        if (errorView != null) {
            errorView.hideView();
        }
    }

}
