package com.obdera.accmobile.app.tracker;

import com.obdera.accmobile.coursenew.request.provider.SyncHistoryRequest;

/**
 * Hooks each tracker supplies: turning incoming data into a key, saving flushed entries, and
 * uploading to the server.
 */
public interface TrackerHandler {
    void upload(SyncHistoryRequest.Listener listener);

    Object convert(Object data);

    void persistExpired();
}
