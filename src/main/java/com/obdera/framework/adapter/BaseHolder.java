/*
 * Abstract, so each row type subclasses it. The row view is fixed at construction and has no
 * setter.
 */
package com.obdera.framework.adapter;

import android.view.View;

/** Holds the views of one list row; rootView is the row itself. */
public abstract class BaseHolder {

    protected View rootView;

    public BaseHolder(View rootView) {
        this.rootView = rootView;
    }

    public View getRootView() {
        return rootView;
    }
}
