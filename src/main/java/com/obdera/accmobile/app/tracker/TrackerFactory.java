/*
 * A lazily created singleton that builds trackers by type number.
 */
package com.obdera.accmobile.app.tracker;

public class TrackerFactory {
    private TrackerFactory() {
    }

    public static TrackerFactory getInstance() {
        if (instance == null) {
            synchronized (TrackerFactory.class) {
                if (instance == null) {
                    instance = new TrackerFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Each call builds a new tracker, which starts its own background thread. Types other than 1
     * return null.
     */
    public BaseTracker createTracker(int trackerType) {
        BaseTracker tracker = null;
        switch (trackerType) {
            // 1: last play position tracker
            case 1:
                tracker = new LastPositionTracker();
                break;
        }
        return tracker;
    }

    private static TrackerFactory instance;
}
