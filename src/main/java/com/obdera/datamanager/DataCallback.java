/*
 * Abstract hook with a single method that receives the raw response string.
 */
package com.obdera.datamanager;

/**
 * Told the server's answer to an upload of its record type.
 */
public abstract class DataCallback {
    public abstract void onResponse(String response);
}
