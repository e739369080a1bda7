/*
 * A mutable event that holds a tab id and a tab name. Until the setters are called they read 0 and
 * null.
 */
package com.obdera.accmobile.home.entity;

/** Posted when a first-level home tab is selected. */
public class AnalaysisEvent {
    private int firtTabId;
    private String firtTabName;

    public int getFirtTabId() {
        return firtTabId;
    }

    public void setFirtTabId(int firtTabId) {
        this.firtTabId = firtTabId;
    }

    public String getFirtTabName() {
        return firtTabName;
    }

    public void setFirtTabName(String firtTabName) {
        this.firtTabName = firtTabName;
    }
}
