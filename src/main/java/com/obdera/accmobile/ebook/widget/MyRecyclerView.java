/*
 * Measures a RecyclerView to the height its items need rather than to a scroll window, for use
 * inside a scrolling parent.
 */
package com.obdera.accmobile.ebook.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 放在滚动容器里的列表：按全部内容的高度测量
 */
public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Uses the same bound as MyExpanListView: AT_MOST with MAX_VALUE >> 2, the largest size a
        // measure spec can carry.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
