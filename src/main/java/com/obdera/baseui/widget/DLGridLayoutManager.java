/*
 * Subclasses the support library GridLayoutManager without changing any behaviour; both
 * constructors pass span count, orientation and reverse flag straight to the parent.
 */
package com.obdera.baseui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 网格列表布局
 */
public class DLGridLayoutManager extends GridLayoutManager {

    public DLGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public DLGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
