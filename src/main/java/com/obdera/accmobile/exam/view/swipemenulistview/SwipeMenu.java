/*
 * An ordered list of swipe menu buttons for one row. The order in which buttons are added gives
 * their left-to-right placement and the index reported when one is tapped.
 */
package com.obdera.accmobile.exam.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown when a row of a SwipeMenuListView is swiped open.
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    /**
     * Returns the live list rather than a copy, so changes to it alter the menu.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
