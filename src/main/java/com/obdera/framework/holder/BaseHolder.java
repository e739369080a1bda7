/*
 * Keeps the content view given at construction. createContentView builds nothing new and returns
 * the same view as getView.
 */
package com.obdera.framework.holder;

import android.view.View;

/**
 * 持有一块界面的内容 View；T、S 为子类所绑定数据的类型
 */
public abstract class BaseHolder<T, S> {

    protected View contentView;

    public BaseHolder(View contentView) {
        this.contentView = contentView;
    }

    public View getView() {
        return contentView;
    }

    /** 供对话框等宿主取用的内容 View */
    public View createContentView() {
        return getView();
    }
}
