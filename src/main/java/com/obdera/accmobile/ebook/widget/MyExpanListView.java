/*
 * Measures an expandable list to the full height of its rows, so it can sit inside another
 * scrolling view.
 */
package com.obdera.accmobile.ebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 放在列表条目里的可展开列表：按全部内容的高度测量
 */
public class MyExpanListView extends ExpandableListView {
    public MyExpanListView(Context context) {
        super(context);
    }

    public MyExpanListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a measure spec hold the mode, so MAX_VALUE is shifted right two bits
        // to fit as the largest size.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
