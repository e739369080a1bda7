/*
 * Listener for a DownloadInfo's start, finish and retry decisions, plus an isActive check.
 */
package com.obdera.download.model;

public interface DownloadListener2 {

    void onStart(DownloadInfo info);

    boolean isActive();

    boolean shouldRetry(DownloadInfo info, DownloadCallback callback);

    void onFinish(DownloadInfo info);

}
