/*
 * Actions a per-type handler takes on a download task, plus release, which DownloadDispatcher
 * calls when it drops its handlers.
 */
package com.obdera.accmobile.app.download;

import com.obdera.resources.download.DownloadItem;

public interface DownloadHandler {
  void start(DownloadItem task);

  void startAt(DownloadItem task, int playIndex);

  void pause(DownloadItem task);

  void delete(DownloadItem task);

  void release();

}
