/*
 * Holds a loading view and a network-error view for one page and switches between them. Both start
 * hidden. showLoading hides the error view, and showEmpty and showEmptyView hide the loading view,
 * so these calls never leave both showing. The views are created here but not attached to any
 * layout; callers fetch them with getLoadingView and getEmptyView to place them.
 */
package com.obdera.accmobile.home.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.accmobile.app.ui.widget.LoadingView2;
import com.obdera.accmobile.app.ui.widget.NetErrorView;

/**
 * Description:
 * 页面状态管理类
 */
public class StateViewHolder {
    private Context context;
    private LoadingView2 loadingView;
    /**
     * 网络请求失败默认显示页面
     */
    private NetErrorView emptyView;

    public StateViewHolder(Context context) {
        this.context = context;

        //加载状态View
        loadingView = new LoadingView2(context);
        loadingView.hideView();

        //空页面--通常在网络错误或者加载失败使用
        emptyView = new NetErrorView(context);
        emptyView.hideView();
        // The error view's content layout fills its parent and is centered, so the message sits in
        // the middle of the page area.
        LinearLayout.LayoutParams errorParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        emptyView.getContentLayout().setGravity(Gravity.CENTER);
        emptyView.getContentLayout().setLayoutParams(errorParams);

    }

    /**
     * 显示加载状态
     */
    public void showLoading() {
        //显示加载状态的View
        if (loadingView != null) {
            loadingView.showView();
        }
        //隐藏Error View
        if (emptyView != null) {
            emptyView.hideView();
        }
    }


    /**
     * Binds the error view's left button; setRetryListener instead binds the root view returned by
     * get_view.
     */
    public void setEmptyClickListener(View.OnClickListener listener) {
        emptyView.setLeftClickListener(listener);
    }

    /**
     * show error view
     */
    public void showEmpty(String tag) {
        //隐藏加载
        if (loadingView != null) {
            loadingView.hideView();
        }

        if (emptyView != null) {
            //显示error页面

            if (tag == null || tag.length() == 0) {
                // A null or empty tag falls back to the default retry prompt.
                tag = "暂无信息，请点击重试";
            }
            emptyView.setLeftText(tag);
            emptyView.showErrorImage();
            // showEmpty resets the text, image and right button on every call.
            emptyView.setRightEnabled(false);

            emptyView.showView();
        }
    }


    /**
     * 加载完成
     */
    public void hideLoading() {
        if (null != loadingView) {
            loadingView.hideView();
        }
    }

    /**
     * 重试的listener
     */
    public void setRetryListener(View.OnClickListener listener) {
        // The listener goes on the error view's root view rather than on its left button.
        emptyView.get_view().setOnClickListener(listener);
    }

    /**
     * 获取加载框
     */
    public LoadingView2 getLoadingView() {
        return loadingView;
    }

    /**
     * 获取错误页面
     */
    public NetErrorView getEmptyView() {
        return emptyView;
    }

    /**
     * 显示错误页面
     */
    public void showEmptyView(){
        //隐藏加载
        if (loadingView != null) {
            loadingView.hideView();
        }
        //显示error view
        if (emptyView != null) {
            // Unlike showEmpty, this shows the error view without changing its text, image or
            // right button, so it keeps whatever was set last.
            emptyView.showView();
        }
    }

    /**
     * 隐藏错误页面
     */
    public void hideEmptyView(){
        if (emptyView != null) {
            emptyView.hideView();
        }
    }

}
