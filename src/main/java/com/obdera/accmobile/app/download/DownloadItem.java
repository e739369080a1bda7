/*
 * Pairs a resource-layer download task with an int progress and an int offset; the two-argument
 * constructor sets the offset to 0.
 */
package com.obdera.accmobile.app.download;


public class DownloadItem {
  public com.obdera.resources.download.DownloadItem download;
  public int offset;
  public int progress;

  public DownloadItem(com.obdera.resources.download.DownloadItem task, int progress) {
    this(task, progress, 0);
  }

  public DownloadItem(com.obdera.resources.download.DownloadItem task, int progress, int offset) {
    this.download = task;
    this.offset = offset;
    this.progress = progress;
  }
}
