/*
 * Measures the expandable list at its full content height, so every row is laid out and a parent
 * scroll view does the scrolling.
 */
package com.obdera.accmobile.newexam.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * An expandable list as tall as all its rows, for use inside a scrolling parent.
 */
public class LongExpandableListView extends ExpandableListView {
    public LongExpandableListView(Context context) {
        super(context);
    }

    public LongExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the size bits of a measure spec; as an AT_MOST limit it
        // lets the list grow to the height of all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
