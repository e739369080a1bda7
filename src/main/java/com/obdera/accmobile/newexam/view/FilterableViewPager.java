/*
 * Hands a filter key to the pager adapter's Filter, so the adapter decides which pages remain.
 */
package com.obdera.accmobile.newexam.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.Filter;
import android.widget.Filterable;

/**
 * A pager whose pages can be narrowed by a key through its Filterable adapter.
 */
public class FilterableViewPager extends ViewPager {
    public FilterableViewPager(Context context) {
        super(context);
    }

    public FilterableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The adapter must be set and must implement Filterable, or the cast or the call throws.
     * Filter.filter works off the calling thread and reports to the listener when done.
     */
    public void filter(String key, Filter.FilterListener listener) {
        ((Filterable) getAdapter()).getFilter().filter(key, listener);
    }
}
