package com.obdera.accmobile.mall.malldetails.controller;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.obdera.accmobile.mall.malldetails.helper.DensityUtils;
import com.obdera.baseui.widget.DLLinearLayoutManager;

/**
 * Layout manager whose smooth scrolls place the target item an extra 85dp below the top edge.
 */
public class MallDetailsScrollTopOffsetManager extends DLLinearLayoutManager {

    public MallDetailsScrollTopOffsetManager(Context context) {
        super(context);
    }

    public MallDetailsScrollTopOffsetManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MallDetailsScrollTopOffsetManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A fresh scroller per call, so each scroll carries its own target position.
        RecyclerView.SmoothScroller scroller = new OffsetSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private class OffsetSmoothScroller extends LinearSmoothScroller {
        private Context context;

        OffsetSmoothScroller(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Ignores snapPreference and always aligns against the start; the result moves the view's
         * top to boxStart, then shifts it down by 85dp in pixels (at density 3, 255px). With no
         * context the shift is 0.
         */
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // extra offset of 85dp below the top edge
            return (boxStart - viewStart) + (context != null ? DensityUtils.dip2px(context, 85.0F) : 0);
        }

        /**
         * A fixed 0.03 ms per pixel, independent of screen density, so scroll speed varies with
         * density.
         */
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return 0.03f;
        }
    }
}
