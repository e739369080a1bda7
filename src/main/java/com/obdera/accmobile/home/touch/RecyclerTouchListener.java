/*
 * Turns touches on a RecyclerView into item-level long-press and tap callbacks. Every event goes
 * to a GestureDetectorCompat, and the inner GestureListener finds the child under the touch point.
 * It passes that child's ViewHolder to onItemLongPress or onItemClick, which do nothing unless a
 * subclass overrides them.
 */
package com.obdera.accmobile.home.touch;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {


    private GestureDetectorCompat gestureDetector;
    private RecyclerView recyclerView;

    public RecyclerTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener());
    }

    public void onItemLongPress(RecyclerView.ViewHolder vh) {
    }

    public void onItemClick(RecyclerView.ViewHolder vh) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returns false, so the listener only watches and never takes the gesture away from the
        // list or its children.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }


    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public void onLongPress(MotionEvent e) {
            // A press on empty space with no child under it is ignored.
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (view != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(view);
                onItemLongPress(vh);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap is resolved the same way as a long press: only a child under the point gets a
            // callback.
            View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (view != null) {
                RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(view);
                onItemClick(vh);
            }
            return true;
        }
    }
}
