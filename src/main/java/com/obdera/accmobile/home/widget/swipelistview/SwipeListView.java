/*
 * A ListView that watches only the press and the release. A release far enough horizontally from
 * the press closes every open row and, for a leftward swipe, slides the pressed row left by its
 * width minus offsetRight. Such a release is swallowed; everything else falls through to the
 * normal ListView handling.
 */
package com.obdera.accmobile.home.widget.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows open with a swipe to the left, sliding until offsetRight pixels of the row
 * stay in view (the actions behind it show); a swipe to the right or closeOpenedItems closes them.
 */
public class SwipeListView extends ListView {

    private int offsetRight;
    private float downX;
    private int downPosition = INVALID_POSITION;
    private final int touchSlop;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOffsetRight(int offsetRight) {
        this.offsetRight = offsetRight;
    }

    public void closeOpenedItems() {
        for (int i = 0; i < getChildCount(); i++) {
            // Only the row views currently attached are reset.
            getChildAt(i).setTranslationX(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                // The move must exceed three touch slops, e.g. 72 px with a 24 px slop; shorter
                // moves stay taps or scrolls.
                if (downPosition != INVALID_POSITION && Math.abs(dx) > touchSlop * 3) {
                    View row = getChildAt(downPosition - getFirstVisiblePosition());
                    if (row != null) {
                        closeOpenedItems();
                        if (dx < 0) {
                            // A 1080 px row with offsetRight 200 moves by -880, leaving its last
                            // 200 px on screen; the max keeps the shift from going positive.
                            row.setTranslationX(-Math.max(0, row.getWidth() - offsetRight));
                        }
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        // The list gets a cancel instead of the release, so the swipe isn't also
                        // taken as a row click.
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
