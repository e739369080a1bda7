/*
 * A linear layout manager whose smooth scroll ends with the target item's top aligned to the
 * list's top, not just scrolled into view.
 */
package com.obdera.accmobile.coursefree.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

/**
 * 平滑滚动时把目标条目停在列表顶部的布局管理器
 */
public class TopLayoutManager extends LinearLayoutManager {

    public TopLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returning boxStart - viewStart ignores snapPreference and always lines the
                // item's start up with the parent's start. With the item at 500 and the list top
                // at 0, dt is -500, so the content moves up 500 pixels.
                return boxStart - viewStart;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
