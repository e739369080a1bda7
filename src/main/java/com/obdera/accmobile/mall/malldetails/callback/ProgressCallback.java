/*
 * Callback receiving a progress value as a plain int, range undefined.
 */
package com.obdera.accmobile.mall.malldetails.callback;

public interface ProgressCallback {
    void onProgress(int progress);
}
