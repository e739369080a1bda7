/*
 * Immutable one-flag event: the visibility is fixed at construction and has no setter.
 */
package com.obdera.accmobile.personal.bean;

/** Posted (tag "livegroup_isvisible") when the live class group tab is to be shown or hidden. */
public class LiveGroupEvent {

    private final boolean visible;

    public LiveGroupEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
