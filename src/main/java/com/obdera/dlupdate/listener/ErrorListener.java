/*
 * Receives the exceptions UpdateRequest reports, including wrapped HTTP failure texts.
 */
package com.obdera.dlupdate.listener;

/**
 * Told when the update check or the apk download fails.
 */
public interface ErrorListener {
    void onError(Exception e);
}
