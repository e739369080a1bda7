package com.obdera.accmobile.app.download;

import com.obdera.resources.download.DownloadInfo;

/**
 * Holds a task with its progress value and an offset, which defaults to 0.
 */
public class DownloadItem {
  public DownloadInfo download;
  public int offset;
  public int progress;

  public DownloadItem(DownloadInfo task, int progress) {
    this(task, progress, 0);
  }

  public DownloadItem(DownloadInfo task, int progress, int offset) {
    this.download = task;
    this.offset = offset;
    this.progress = progress;
  }
}
