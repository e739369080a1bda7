// Stand-in for org.simple.eventbus.ThreadMode (AndroidEventBus): the thread a subscriber is called on.
package org.simple.eventbus;

public enum ThreadMode {
    /** On the main (UI) thread. */
    MAIN,
    /** On the thread that posts. */
    POST,
    /** On a background thread. */
    ASYNC
}
