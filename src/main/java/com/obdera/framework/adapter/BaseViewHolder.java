/*
 * Concrete twin of the abstract adapter BaseHolder, with the same field and getter, and it can be
 * created directly.
 */
package com.obdera.framework.adapter;

import android.view.View;

/**
 * 列表项视图的持有者：保存根视图，子类从 rootView 中找控件
 */
public class BaseViewHolder {

    protected View rootView;

    public BaseViewHolder(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }
}
