package com.obdera.accmobile.app.download;

import com.obdera.resources.download.DownloadInfo;

/**
 * Per-type actions called by DownloadDispatcher; release() is called when all handlers are
 * cleared.
 */
public interface DownloadHandler {
  void start(DownloadInfo task);

  void startAt(DownloadInfo task, int playIndex);

  void pause(DownloadInfo task);

  void delete(DownloadInfo task);

  void release();

}
