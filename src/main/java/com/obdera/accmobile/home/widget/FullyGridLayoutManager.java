/*
 * A GridLayoutManager that only passes the context and span count to its parent and changes none
 * of its behaviour.
 */
package com.obdera.accmobile.home.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/** A grid layout manager for a grid that sits inside a scrolling page. */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
