/*
 * Returns a type number for a task by instanceof checks in a fixed order: 3, 1, 2, 4, and 0 for
 * null or unmatched tasks. The first match wins, so a task of more than one listed type gets the
 * earlier number.
 */
package com.obdera.accmobile.app.download;

import com.obdera.accmobile.ebook.entity.DownLoadBook;
import com.obdera.accmobile.hlsplayer.entity.HandoutDownloadBean;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.dldownload.download.VideoItem;
import com.obdera.resources.download.DownloadItem;

public class DownloadTypeResolver {
  public static int resolveType(DownloadItem task) {
    int type = 0;
    if (task != null) {
      if (task instanceof Video) {
        type = 3;
      } else if (task instanceof VideoItem) {
        type = 1;
      } else if (task instanceof DownLoadBook) {
        type = 2;
      } else if (task instanceof HandoutDownloadBean) {
        type = 4;
      }
    }
    return type;
  }
}
