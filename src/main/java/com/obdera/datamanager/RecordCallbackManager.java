/*
 * Singleton registry keyed by record type, kept apart from DataCallbackManager so a type can have
 * a different callback in each; synchronized methods guard the HashMap, a repeated register
 * overwrites, and a missing type returns null.
 */
package com.obdera.datamanager;

import java.util.HashMap;
import java.util.Map;

/**
 * The DataCallback registered for each record type; told when stored records are about to be
 * uploaded.
 */
public class RecordCallbackManager {
    private static final RecordCallbackManager instance = new RecordCallbackManager();
    private final Map<String, DataCallback> callbacks = new HashMap<>();

    public static RecordCallbackManager getInstance() {
        return instance;
    }

    public synchronized void register(String type, DataCallback callback) {
        callbacks.put(type, callback);
    }

    public synchronized DataCallback getCallback(String type) {
        return callbacks.get(type);
    }
}
