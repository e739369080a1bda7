/*
 * Subclasses the support library LinearLayoutManager without adding behaviour; each constructor
 * passes its arguments unchanged to the matching parent constructor, including the one used when a
 * layout manager is named through XML attributes.
 */
package com.obdera.baseui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

/**
 * 列表用的线性布局管理器
 */
public class DLLinearLayoutManager extends LinearLayoutManager {

    public DLLinearLayoutManager(Context context) {
        super(context);
    }

    public DLLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public DLLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
