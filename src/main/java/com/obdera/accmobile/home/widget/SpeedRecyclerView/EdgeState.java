/*
 * Adds a scroll listener that nudges the list each time it comes to rest, so that a card starts at
 * the left edge. The nudge is skipped while atEdge is true.
 */
package com.obdera.accmobile.home.widget.SpeedRecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Snaps a horizontal card list to the nearest card when scrolling stops, unless the list has
 * stopped at one of its ends (atEdge).
 */
public class EdgeState {

    public boolean atEdge;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || atEdge || view.getChildCount() == 0) {
                    return;
                }
                View first = view.getChildAt(0);
                int left = first.getLeft();
                if (left != 0) {
                    // With a 300 px card at left -200, more than half is hidden, so the list
                    // scrolls by the card's right edge (100) to bring the next card to 0. At left
                    // -100 it scrolls by -100, back to the first card.
                    view.smoothScrollBy(-left > first.getWidth() / 2 ? first.getRight() : left, 0);
                }
            }
        });
    }
}
