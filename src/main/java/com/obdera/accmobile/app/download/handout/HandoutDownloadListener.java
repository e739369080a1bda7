package com.obdera.accmobile.app.download.handout;

import com.obdera.accmobile.coursenew.database.HandoutDownloadDao;
import com.obdera.app.AppContext;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.downloader.task.CwareArgs;
import com.obdera.downloader.task.DownloadCallback;
import com.obdera.downloader.task.DownloadFallback;
import com.obdera.downloader.task.DownloadTask;
import com.obdera.framework.util.NetworkUtil;

public class HandoutDownloadListener implements DownloadCallback {
   @Override
   public void onTaskUpdated(DownloadTask task) {
   }

   @Override
   public boolean needNetworkCheck() {
      if (NetworkUtil.isNetworkConnected(AppContext.getContext())) {
         return false;
      } else {
         return DownloadConfig.getInstance().isDownloadCheck();
      }
   }

   @Override
   public boolean handleError(DownloadTask task, DownloadFallback fallback) {
      if (fallback != null) {
         fallback.fallback();
      }

      return false;
   }

   @Override
   public void onTaskCompleted(DownloadTask task) {
      CwareArgs downloadIndex = task.getDownloadIndex();
      HandoutDownloadDao.updateDownloadStatus(downloadIndex.getArg2(), "1");
   }
}
