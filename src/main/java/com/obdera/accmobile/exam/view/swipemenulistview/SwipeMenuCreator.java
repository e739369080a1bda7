/*
 * A callback that adds the buttons of a swipe menu to a fresh SwipeMenu.
 */
package com.obdera.accmobile.exam.view.swipemenulistview;

/**
 * Fills the swipe menu of one list row.
 */
public interface SwipeMenuCreator {
    /**
     * Called with an empty menu each time a row view is bound, so it must add the same items on
     * every call.
     */
    void create(SwipeMenu menu);
}
