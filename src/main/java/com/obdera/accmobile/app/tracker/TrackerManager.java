/*
 * Keeps one tracker per type number, creates it through TrackerFactory on first use, and forwards
 * tracking and upload requests to it.
 */
package com.obdera.accmobile.app.tracker;

import android.util.SparseArray;

import com.obdera.accmobile.coursenew.request.provider.SyncHistoryRequest;

public class TrackerManager {
    private SparseArray<BaseTracker> trackerCache;

    public TrackerManager() {
        this.trackerCache = new SparseArray<>();
    }

    /**
     * Only successful creations are cached, so an unsupported type goes back to the factory on
     * every call and gets null each time.
     */
    private BaseTracker getOrCreate(int trackerType) {
        BaseTracker tracker = trackerCache.get(trackerType);
        if (tracker == null) {
            tracker = TrackerFactory.getInstance().createTracker(trackerType);
            if (tracker != null) {
                trackerCache.put(trackerType, tracker);
            }
        }
        return tracker;
    }

    public void sendUpload(int trackerType, SyncHistoryRequest.Listener listener) {
        BaseTracker tracker = getOrCreate(trackerType);
        if (tracker != null) {
            tracker.requestUpload(listener);
        }
    }

    public void track(int trackerType, Object data) {
        BaseTracker tracker = getOrCreate(trackerType);
        if (tracker != null) {
            tracker.track(data);
        }
    }
}
