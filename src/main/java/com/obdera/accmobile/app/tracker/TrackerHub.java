/*
 * A process-wide static entry point that forwards track and upload calls to one TrackerManager,
 * created lazily together with the hub.
 */
package com.obdera.accmobile.app.tracker;

import com.obdera.accmobile.coursenew.request.provider.SyncHistoryRequest;

public class TrackerHub {
    private TrackerHub() {
        trackers = new TrackerManager();
    }

    public static TrackerHub getInstance() {
        if (instance == null) {
            synchronized (TrackerHub.class) {
                if (instance == null) {
                    instance = new TrackerHub();
                }
            }
        }
        return instance;
    }

    /**
     * Unknown tracker types are ignored by the manager, so in that case the listener is never
     * called.
     */
    public static void requestUpload(int trackerType, SyncHistoryRequest.Listener listener) {
        getInstance().trackers.sendUpload(trackerType, listener);
    }

    public static void track(int trackerType, Object data) {
        getInstance().trackers.track(trackerType, data);
    }

    private TrackerManager trackers;

    public static final String TAG = "";
    private static TrackerHub instance;
}
