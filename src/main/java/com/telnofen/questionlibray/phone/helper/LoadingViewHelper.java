/*
 * Lazily creates a single LoadingView2 for each helper and passes show, hide and text changes to
 * it. Every method goes through createLoadingView, so the methods can be called in any order and
 * always act on the same view.
 */
package com.telnofen.questionlibray.phone.helper;

import android.content.Context;

import com.telnofen.questionlibray.ResourceIds;
import com.telnofen.questionlibray.common.widget.LoadingView2;

/**
 * 首页模块的加载视图：创建一次，请求数据时显示“正在加载”，结束后隐藏
 */
public class LoadingViewHelper {

    private final Context context;
    private LoadingView2 loadingView;

    public LoadingViewHelper(Context context) {
        this.context = context;
    }

    public LoadingView2 createLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView2(context);
            // A new view starts hidden, so creating or attaching it shows nothing until
            // showLoading is called.
            loadingView.hideView();
        }
        return loadingView;
    }

    public void showLoading() {
        createLoadingView().showView();
    }

    public void hideLoading() {
        createLoadingView().hideView();
    }

    /** 请求数据期间显示的提示 */
    public void requestData() {
        // Only sets the text. It does not make the view visible, so pair it with showLoading.
        createLoadingView().setTextRes(ResourceIds.StringRes.loading);
    }
}
