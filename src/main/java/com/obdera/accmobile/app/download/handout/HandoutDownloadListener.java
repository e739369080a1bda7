/*
 * Connects handout downloads to the shared download listener. Progress is never saved. A download
 * is restricted only when Wi-Fi is off and the config's check flag is set. Decryption is skipped
 * by signalling success at once. On completion, status "1" is written to the handout table.
 */
package com.obdera.accmobile.app.download.handout;

import com.obdera.accmobile.coursenew.database.HandoutDownloadDao;
import com.obdera.app.AppContext;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.download.model.CwareArgs;
import com.obdera.resources.download.DownloadListener;
import com.obdera.resources.download.DecryptCallback;
import com.obdera.resources.download.DownloadItem;
import com.obdera.framework.util.NetworkUtil;

public class HandoutDownloadListener implements DownloadListener {
   @Override
   public void saveProgress(DownloadItem task) {
   }

   @Override
   public boolean isDownloadRestricted() {
      if (NetworkUtil.isWifiConnected(AppContext.getContext())) {
         return false;
      } else {
         return DownloadConfig.getInstance().isDownloadCheck();
      }
   }

   @Override
   public boolean decryptDownloadedFile(DownloadItem task, DecryptCallback fallback) {
      if (fallback != null) {
         fallback.onDecryptSuccess();
      }

      return false;
   }

   @Override
   public void markDownloadComplete(DownloadItem task) {
      CwareArgs downloadIndex = task.getDownloadIndex();
      // findBean matches this second index argument against a handout's small-list ID, so this row
      // is the handout's own.
      HandoutDownloadDao.updateDownloadStatus(downloadIndex.getArg2(), "1");
   }
}
