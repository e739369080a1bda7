/*
 * Immutable: the read flag is fixed at construction, so a changed state needs a new event.
 */
package com.obdera.accmobile.faq.reponse;

/**
 * Posted when the question board's read state changed.
 */
public class UpdateIsReadEvent {

    private final boolean read;

    public UpdateIsReadEvent(boolean read) {
        this.read = read;
    }

    public boolean isRead() {
        return read;
    }
}
