/*
 * A mutable event carrying one flag; canScroll stays false until setCanScroll(true) is called.
 */
package com.obdera.accmobile.home.entity;

/** Tells the home page whether its header may scroll. */
public class ScrollEvent {
    private boolean canScroll;

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
