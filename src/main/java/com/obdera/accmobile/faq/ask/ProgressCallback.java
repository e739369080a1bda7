/*
 * Reports an integer progress value for an item of type T.
 */
package com.obdera.accmobile.faq.ask;

public interface ProgressCallback<T> {
    void onProgress(T path, int progress);
}
