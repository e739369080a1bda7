/*
 * Callback that receives any number of string results in a single call.
 */
package com.obdera.startup.update;

public interface MultiStringCallback {
    void onResults(String... args);
}
