/*
 * Grows to the height of all its rows instead of using the height its parent offers.
 */
package com.obdera.accmobile.message.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that sits inside a scroll view: it takes the full height of its rows instead of scrolling.
 */
public class ListViewForScrollView extends ListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is replaced by AT_MOST with a very large size. MeasureSpec keeps the mode in
        // the top two bits, so the size is shifted right by 2 to fit in the remaining bits, and
        // the list then measures to the height of all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
