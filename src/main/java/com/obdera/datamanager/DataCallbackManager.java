/*
 * Process-wide map from record type to one DataCallback, with both methods synchronized so
 * registration and lookup can come from different threads. Registering a type again replaces the
 * earlier callback, and an unregistered type yields null.
 */
package com.obdera.datamanager;

import java.util.HashMap;
import java.util.Map;

/**
 * The DataCallback registered for each record type; told when an upload of that type succeeds.
 */
public class DataCallbackManager {
    private static final DataCallbackManager instance = new DataCallbackManager();
    private final Map<String, DataCallback> callbacks = new HashMap<>();

    public static DataCallbackManager getInstance() {
        return instance;
    }

    public synchronized void register(String type, DataCallback callback) {
        callbacks.put(type, callback);
    }

    public synchronized DataCallback getCallback(String type) {
        return callbacks.get(type);
    }
}
