package com.obdera.framework.holder;

import android.view.View;

/**
 * 持有一块界面的根 View；T、S 为子类所绑定数据的类型
 */
public abstract class BaseHolder<T, S> {

    protected View rootView;

    public BaseHolder(View rootView) {
        this.rootView = rootView;
    }

    public View getView() {
        return rootView;
    }
}
