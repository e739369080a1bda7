/*
 * Mutable event. firstTabID starts at 0, so an event sent without calling setFirstTabID targets id
 * 0.
 */
package com.obdera.accmobile.home.entity;

/** Asks the home tab whose id is firstTabID to refresh. */
public class HomeRefreshEvent {
    private int firstTabID;

    public int getFirstTabID() {
        return firstTabID;
    }

    public void setFirstTabID(int firstTabID) {
        this.firstTabID = firstTabID;
    }
}
