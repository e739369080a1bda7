/*
 * Prepares handout beans for the shared DownloadCenter and keeps their isDownload flag ("0", "1"
 * or "2") in step with the center's tasks and the handout table. prepareDownloadInfo and
 * ensureDownloadIndex complete a bean, and the CwareArgs index they set is the key used to look up
 * its task. refreshDownloadStatus then sets status and flag from the file on disk or from a live
 * task. The cancel and removal paths reset the flag to "0" in memory and in the database together.
 */
package com.obdera.accmobile.app.download.handout;

import android.content.Intent;
import android.text.TextUtils;

import com.obdera.accmobile.app.download.DownloadCenter;
import com.obdera.accmobile.coursenew.database.HandoutDownloadDao;
import com.obdera.accmobile.hlsplayer.entity.HandoutDownloadBean;
import com.obdera.accmobile.hlsplayer.player.HandoutFileNames;
import com.obdera.download.model.CwareArgs;
import com.obdera.resources.download.DownloadItem;
import com.obdera.framework.util.ListUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HandoutDownloadUtils {
   private static final String TAG = "a";

   /**
    * Returns the first non-null bean whose small-list ID equals the index's second argument.
    * Returns null when the list is empty, the index is null or nothing matches.
    */
   public static HandoutDownloadBean findBean(List<HandoutDownloadBean> downList, CwareArgs downloadIndex) {
      if (!ListUtil.isEmpty(downList) && downloadIndex != null) {
         HandoutDownloadBean bean = null;
         Iterator<HandoutDownloadBean> iterator = downList.iterator();

         while(iterator.hasNext()) {
            HandoutDownloadBean b = iterator.next();
            if (b != null && b.getSmallListID().equals(downloadIndex.getArg2())) {
               bean = b;
               break;
            }
         }

         return bean;
      } else {
         return null;
      }
   }

   // Maps a download task status to the isDownload flag kept on a handout.
   public static String toDownloadFlag(int status) {
      // Example: status 3 yields "2". Status 4, which removeInvalidDownload sets when pausing,
      // falls to the default and yields "0".
      switch(status) {
      case 1:
         return "1";
      case 2:
      case 3:
      case 6:
         return "2";
      default:
         return "0";
      }
   }

   /**
    * Once an index is set it is never rebuilt, so later changes to the bean's cware ID, small-list
    * ID or open type do not move it to another task key.
    */
   public static void ensureDownloadIndex(HandoutDownloadBean bean) {
      if (bean != null) {
         if (bean.getDownloadIndex() == null) {
            bean.setDownloadIndex(new CwareArgs(bean.getCwareID(), bean.getSmallListID(), bean.getOpenType()));
         }

      }
   }

   /**
    * The URL always comes from getJiangIiFile here, replacing any earlier value, and the flag is
    * set to "2" before the task is handed over.
    */
   public static void startDownloadIntent(HandoutDownloadBean bean, Intent downloadCallbackIntent) {
      if (bean != null) {
         bean.setIsDownload("2");
         bean.setDownloadUrl(bean.getJiangIiFile());
         DownloadCenter.defaultInstance.startDownloadTask(bean, downloadCallbackIntent);
      }
   }

   /**
    * Fills only fields that are still empty, so values set by an earlier call or by the caller
    * survive. The index is ensured last, so later DownloadCenter lookups on this bean have a key.
    */
   public static void prepareDownloadInfo(HandoutDownloadBean bean, String hlsPlayDir, String year, String courseKey) {
      if (bean != null) {
         if (TextUtils.isEmpty(bean.getDownloadPath())) {
            bean.setDownloadPath(HandoutFileNames.buildFilePath(bean, hlsPlayDir, year, courseKey));
         }

         if (TextUtils.isEmpty(bean.getFileName())) {
            bean.setFileName(HandoutFileNames.buildFileName(bean));
         }

         if (TextUtils.isEmpty(bean.getDownloadUrl())) {
            bean.setDownloadUrl(bean.getJiangIiFile());
         }

         if (TextUtils.isEmpty(bean.getDisplayName())) {
            bean.setDisplayName(bean.getSmallListName());
         }

         bean.setNeedQueue(false);
         ensureDownloadIndex(bean);
      }
   }

   /**
    * Entries are never removed from the list; each one is only paused and reset by
    * removeInvalidDownload.
    */
   public static void removeInvalidDownloads(ArrayList<HandoutDownloadBean> list) {
      if (!ListUtil.isEmpty(list)) {
         Iterator<HandoutDownloadBean> iterator = list.iterator();

         while(iterator.hasNext()) {
            HandoutDownloadBean bean = iterator.next();
            removeInvalidDownload(bean);
         }

      }
   }

   public static void refreshDownloadStatus(ArrayList<HandoutDownloadBean> handoutList, String hlsPlayDir, String year, String courseKey) {
      if (!ListUtil.isEmpty(handoutList)) {
         Iterator<HandoutDownloadBean> iterator = handoutList.iterator();

         while(iterator.hasNext()) {
            HandoutDownloadBean bean = iterator.next();
            // A bean flagged "1" counts as finished only while its file still exists. If the file
            // was deleted, the bean falls through to the task lookup below.
            if ("1".equals(bean.getIsDownload())) {
               prepareDownloadInfo(bean, hlsPlayDir, year, courseKey);
               File file = new File(bean.getDownloadPath(), bean.getFileName());
               if (file.exists()) {
                  bean.setDownloadStatus(1);
                  continue;
               }
            }

            // Example: a bean flagged "1" whose file is gone and that has no task ends with status
            // 0 and flag "0". A bean whose task is in status 2 gets status 2 and flag "2".
            String flag = "0";
            DownloadItem task = DownloadCenter.defaultInstance.getTask(bean.getDownloadIndex());
            if (task != null) {
               bean.setDownloadStatus(task.getDownloadStatus());
               flag = toDownloadFlag(task.getDownloadStatus());
            } else {
               bean.setDownloadStatus(0);
            }

            bean.setIsDownload(flag);
         }
      }
   }

   /**
    * Both the in-memory flag and the stored status are reset, so a later refreshDownloadStatus
    * skips the file check for this handout.
    */
   public static void cancelDownload(HandoutDownloadBean handout) {
      if (handout != null) {
         DownloadCenter.defaultInstance.deleteDownload(handout);
         handout.setIsDownload("0");
         HandoutDownloadDao.updateDownloadStatus(handout.getSmallListID(), "0");
      }
   }

   public static void removeInvalidDownload(HandoutDownloadBean bean) {
      if (bean != null) {
         // Ensured first so the bean carries a task key before DownloadCenter is queried.
         ensureDownloadIndex(bean);
         // Only a bean the center reports as downloading is changed: status 4 and flag "0" are set
         // in memory and in the table before the task is paused.
         if (DownloadCenter.defaultInstance.isDownloading(bean)) {
            bean.setDownloadStatus(4);
            bean.setIsDownload("0");
            HandoutDownloadDao.updateDownloadStatus(bean.getSmallListID(), "0");
            DownloadCenter.defaultInstance.pauseDownload(bean);
         }

      }
   }
}
