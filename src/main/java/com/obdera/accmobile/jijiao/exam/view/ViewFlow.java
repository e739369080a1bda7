/*
 * Shows one adapter item at a time and moves to the next or previous one on a horizontal fling.
 * setAdapter hooks a data observer and shows the starting item. Flings and the public setSelection
 * both go through the bounds-checked private setSelection, which calls showPosition to rebuild the
 * single child and notify the listener. Each switch removes the old child and asks the adapter for
 * a new view, passing no recycled view.
 */
package com.obdera.accmobile.jijiao.exam.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 横向逐页切换的视图：一次显示适配器中的一项，左右滑动切到前后一项
 */
public class ViewFlow extends FrameLayout {

    /**
     * 切换到新的一项时回调
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private Adapter adapter;
    private int currentPosition;
    private View currentView;
    private ViewSwitchListener switchListener;
    private final GestureDetector gestureDetector;
    /**
     * On any data change, the current index is shown again, clamped to the new count, and the
     * listener is not called.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showPosition(currentPosition, false);
        }
    };

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims ACTION_DOWN, so the later move and up events arrive and
                // the detector can report a fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings that are more vertical than horizontal are not handled here. e1 can be
                // null when the down event was not seen.
                if (e1 == null || e2 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // A finger moving left (dx < 0) goes to the next item, and moving right goes to
                // the previous one. A dx of 0 changes nothing but still consumes the event.
                if (dx < 0) {
                    setSelection(currentPosition + 1, true);
                } else if (dx > 0) {
                    setSelection(currentPosition - 1, true);
                }
                return true;
            }
        });
    }

    public void setAdapter(Adapter adapter, int initialPosition) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        showPosition(initialPosition, true);
    }

    public void setSelection(int position) {
        setSelection(position, true);
    }

    private void setSelection(int position, boolean notify) {
        // Out-of-range targets are ignored, so swiping stops at the ends. With 5 items at index 4,
        // a left fling asks for 5 and nothing happens.
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        showPosition(position, notify);
    }

    private void showPosition(int position, boolean notify) {
        removeAllViews();
        currentView = null;
        // With no adapter or no items, the view is left empty and currentPosition keeps its old
        // value.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Out-of-range positions are clamped here instead of rejected: setAdapter(adapter, 9) with
        // 5 items shows index 4.
        currentPosition = Math.max(0, Math.min(position, adapter.getCount() - 1));
        currentView = adapter.getView(currentPosition, null, this);
        addView(currentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (notify && switchListener != null) {
            switchListener.onSwitched(currentView, currentPosition);
        }
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        this.switchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector sees every event, but super decides interception, so child views still
        // receive their touches.
        gestureDetector.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
