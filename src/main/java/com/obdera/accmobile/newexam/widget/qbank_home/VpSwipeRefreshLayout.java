/*
 * Decides, gesture by gesture, whether the refresh layout may take over a touch. Once a drag moves
 * farther sideways than vertically, and beyond the touch slop, interception is refused for the
 * rest of that gesture. A horizontal child such as a pager then keeps the drag.
 */
package com.obdera.accmobile.newexam.widget.qbank_home;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A pull-to-refresh layout that leaves sideways drags to the pagers inside it.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    private final int touchSlop;
    private float startX;
    private float startY;
    private boolean dragSideways;

    public VpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                // Each new gesture starts undecided.
                dragSideways = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragSideways) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                // With a slop of 8 px, a move of dx 20 and dy 5 counts as sideways. A move of dx
                // 20 and dy 30 falls through to the normal refresh handling.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - startY)) {
                    dragSideways = true;
                    return false;
                }
                break;
            default:
                // Up, cancel and any other action end the gesture and reset the flag.
                dragSideways = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
