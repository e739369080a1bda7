/*
 * Carries a single String, tipsDestroy, which stays null until set; nothing here restricts its
 * value.
 */
package com.obdera.accmobile.home.entity;

/** Posted when the guide over the home page is closed. */
public class HomeTipsEvent {
    private String tipsDestroy;

    public String getTipsDestroy() {
        return tipsDestroy;
    }

    public void setTipsDestroy(String tipsDestroy) {
        this.tipsDestroy = tipsDestroy;
    }
}
