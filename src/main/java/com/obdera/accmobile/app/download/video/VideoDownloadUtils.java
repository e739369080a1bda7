/*
 * Keeps Video entries in mixed course lists, which also hold Cware and VideoPart objects, in step
 * with DownloadCenter tasks. updateMediaType is the shared step: it recomputes a video's CwareArgs
 * index from cwID, videoID and media type, and equality of that index links a video to its task.
 * Both start methods go through doVideoDownload, which finds a storage path, picks and decorates
 * the URL, sets the file path and registers the task. The refresh methods copy task status onto
 * videos, and the delete paths pause tasks and clear cached entries.
 */
package com.obdera.accmobile.app.download.video;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.download.DownloadCenter;
import com.obdera.accmobile.app.download.DownloadConstants;
import com.obdera.accmobile.course.cache.CourseCacheUtils;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.accmobile.hlsplayer.activity.DownloadVideoAndAudioActivity;
import com.obdera.agent.UserTrackingAgent;
import com.obdera.app.AppContext;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.classroom.cwarepackage.util.DownloadPathChecker;
import com.obdera.dldownload.download.helper.UrlBuilder;
import com.obdera.download.model.CwareArgs;
import com.obdera.resources.download.DownloadItem;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.ListUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class VideoDownloadUtils {
   /**
    * Skips Cware and VideoPart entries. Each Video gets its index refreshed for its own media type
    * before comparison, so a video without an index gains one here. Returns the first match or
    * null.
    */
   public static Video findVideo(ArrayList downLists, CwareArgs downloadIndex) {
      for(int i = 0; i < downLists.size(); ++i) {
         Object data = downLists.get(i);
         if (!(data instanceof Cware)) {
            if (data instanceof VideoPart) {
               VideoPart videoPart = (VideoPart)data;
            } else if (data instanceof Video) {
               Video video = (Video)data;
               updateMediaType(video, video.getMediaType());
               if (video.getDownloadIndex().equals(downloadIndex)) {
                  return video;
               }
            }
         }
      }

      return null;
   }

   /**
    * Pauses only when the center holds a task for the video's current index, but deletes the cache
    * entry either way. Any failure in the tracking call is swallowed, so the deletion still
    * completes.
    */
   public static void deleteVideo(Video video) {
      CwareArgs downloadIndex = video.getDownloadIndex();
      if (DownloadCenter.defaultInstance.hasTask(downloadIndex)) {
         DownloadCenter.defaultInstance.pauseDownload(video);
      }

      CourseCacheUtils.deleteVideoCache(video.getCwID(), video.getVideoID(), String.valueOf(video.getMediaType()));

      try {
         UserTrackingAgent.recordVideoDelete(UserSession.getUserId(), video.getCwareID(), video.getVideoID());
      } catch (Exception e) {
      }

   }

   /**
    * Rebuilds the index only when it is missing or the media type changes. Example: a video of
    * type 1 that has an index is left as is when called with 1. Called with 2, it gets type 2, the
    * HD setting and the index (cwID, videoID, "2"). Passing the video's own type therefore only
    * fills a missing index.
    */
   public static void updateMediaType(Video video, int mediaType) {
      if (video.getDownloadIndex() == null || video.getMediaType() != mediaType) {
         video.setMediaType(mediaType);
         DownloadPathChecker.applyHdSetting(video);
         video.setDownloadIndex(new CwareArgs(video.getCwID(), video.getVideoID(), String.valueOf(video.getMediaType())));
      }
   }

   public static void startVideoDownload(Video video, VideoPart videoPart, Cware cware, String storePath, int mediaType) {
      doVideoDownload(video, videoPart, cware, storePath, mediaType);
   }

   /**
    * The status comes from the caller, not from the task, so it may differ from
    * task.getDownloadStatus().
    */
   public static void copyDownloadState(Video video, DownloadItem task, int downloadStatus) {
      video.setDownloadSize(task.getDownloadSize());
      video.setFileSize(task.getFileSize());
      video.setPercent(task.getPercent());
      video.setDownloadStatus(downloadStatus);
   }

   /**
    * With no cware passed, doVideoDownload returns without starting anything if the video has no
    * download path yet.
    */
   public static void startVideoDownloadTo(Video video, String storePath, int mediaType) {
      doVideoDownload(video, null, null, storePath, mediaType);
   }

   public static void removeCheckedVideos(ArrayList downLists) {
      // The iterator's remove lets checked videos be dropped while the list is being walked.
      Iterator vdlIterator = downLists.iterator();

      while(vdlIterator.hasNext()) {
         Object obj = vdlIterator.next();
         if (obj instanceof Video) {
            Video video = (Video)obj;
            updateMediaType(video, video.getMediaType());
            if (video.isChecked()) {
               deleteVideo(video);
               vdlIterator.remove();
            }
         }
      }

   }

   /**
    * Applies the given media type to each video, which may change its index, then copies the
    * status of the matching task.
    */
   public static void loadLocalDownloadStatus(ArrayList list, int mediaType) {
      for(int i = 0; i < list.size(); ++i) {
         Object item = list.get(i);
         if (!(item instanceof Cware) && !(item instanceof VideoPart) && item instanceof Video) {
            Video video = (Video)item;
            updateMediaType(video, mediaType);
            CwareArgs args = video.getDownloadIndex();
            if (DownloadCenter.defaultInstance.hasTask(args)) {
               DownloadItem task = DownloadCenter.defaultInstance.getTask(args);
               if (task != null) {
                  video.setDownloadStatus(task.getDownloadStatus());
                  Logger.debug(DownloadConstants.TAG, "readLocalVideoDownloadStatus video: " + video);
                  // A task in status 6 is removed from the center after its status is copied, so
                  // the video keeps 6 while the task is gone.
                  if (6 == video.getDownloadStatus()) {
                     DownloadCenter.defaultInstance.deleteTask(task);
                  }
               }
            }
         }
      }

   }

   /**
    * Returns false when there are no parts, no cware or no usable storage path. Otherwise returns
    * true, even if no video was checked or started.
    */
   public static boolean downloadCheckedVideos(ArrayList<VideoPart> videoParts, Cware cware, String storePath, int mediaType) {
      if (!ListUtil.isEmpty(videoParts) && cware != null) {
         if (TextUtils.isEmpty(storePath)) {
            storePath = DownloadPathChecker.getAvailableDownloadPath(AppContext.getContext());
         }

         if (TextUtils.isEmpty(storePath)) {
            return false;
         } else {
            Iterator<VideoPart> partIterator = videoParts.iterator();

            while(partIterator.hasNext()) {
               VideoPart videoPart = partIterator.next();
               List<Video> videos = videoPart.getVideoList();
               Iterator<Video> videoIterator = videos.iterator();

               while(videoIterator.hasNext()) {
                  Video video = videoIterator.next();
                  updateMediaType(video, mediaType);
                  CwareArgs downloadIndex = video.getDownloadIndex();
                  if (video.isChecked()) {
                     // The index captured above is put back after the HD setting is applied, so
                     // the task key stays the one computed for mediaType.
                     DownloadPathChecker.applyHdSetting(video);
                     video.setDownloadIndex(downloadIndex);
                     // A checked video starts when the center has no task for it, or when it has
                     // one that canStart allows.
                     if (!DownloadCenter.defaultInstance.hasTask(downloadIndex) || DownloadCenter.defaultInstance.canStart(video)) {
                        startVideoDownload(video, videoPart, cware, storePath, mediaType);
                     }
                  }
               }
            }

            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * The break leaves only the inner loop, so scanning continues through later parts and a later
    * match replaces an earlier one. If parts 0 and 2 both hold the index, part 2's video is
    * returned.
    */
   public static Video findVideoInParts(ArrayList<VideoPart> videoParts, CwareArgs downloadIndex) {
      Video result = null;

      for(int i = 0; i < videoParts.size(); ++i) {
         VideoPart videoPart = videoParts.get(i);
         List<Video> videos = videoPart.getVideoList();

         for(int j = 0; j < videos.size(); ++j) {
            Video video = videos.get(j);
            updateMediaType(video, video.getMediaType());
            if (video.getDownloadIndex().equals(downloadIndex)) {
               result = video;
               break;
            }
         }
      }

      return result;
   }

   /**
    * If no storage path can be found, the call does nothing. A blank URL only shows a toast and
    * logs, and no task starts.
    */
   private static void doVideoDownload(Video video, VideoPart videoPart, Cware cware, String storePath, int mediaType) {
      if (TextUtils.isEmpty(storePath)) {
         storePath = DownloadPathChecker.getAvailableDownloadPath(AppContext.getContext());
      }

      if (!TextUtils.isEmpty(storePath)) {
         String downloadUrl;
         // A non-null backType other than "0" selects the stored live download URL. Otherwise the
         // play URL is built for the media type with the session's play key.
         if (video.getBackType() != null && !"0".equals(video.getBackType())) {
            downloadUrl = video.getLiveDownUrl();
         } else {
            downloadUrl = UrlBuilder.buildPlayUrl(video, mediaType, UserSession.getPlayKey());
         }

         if (StringUtil2.isBlank(downloadUrl)) {
            ToastUtil.showCentered(AppContext.getContext(), "您要下载的文件正在制作中，暂不提供下载！");
            Logger.info(DownloadConstants.TAG, "启动继续下载时downloadUrl=" + downloadUrl);
         } else {
            // The .zip check comes first, so a URL containing both ".zip" and ".ccr" is treated as
            // zip.
            if (downloadUrl.contains(".zip")) {
               video.setFileName("videofile.zip");
               // Zip downloads are signed: pkey is the MD5 of uid, time and a salt.
               String uid = UserSession.getUserId();
               String ptime = DateUtil.formatDateTime(new Date());
               String pkey = Md5Util.md5Utf8Hex(uid + ptime + "YOUR_PKEY_SALT");
               // Example: "a.zip" becomes "a.zip?pkey=...&uid=...&ptime=...", while "a.zip?x=1"
               // gets the same parameters joined with "&".
               if (downloadUrl.contains("?")) {
                  downloadUrl = downloadUrl + "&pkey=" + pkey + "&uid=" + uid + "&ptime=" + ptime;
               } else {
                  downloadUrl = downloadUrl + "?pkey=" + pkey + "&uid=" + uid + "&ptime=" + ptime;
               }

               // Spaces are encoded after the parameters are appended, so any in the formatted
               // ptime are covered too.
               downloadUrl = downloadUrl.replace(" ", "%20");
            } else if (downloadUrl.contains(".ccr")) {
               video.setFileName("videofile.ccr");
            } else {
               video.setFileName(video.getVideoName());
               if (DownloadConfig.getInstance().isDownloadIsNew()) {
                  downloadUrl = StringUtil2.toHttps(downloadUrl);
               }
            }

            video.setDownloadUrl(downloadUrl);
            video.setDisplayName(video.getVideoName());
            // Applied again so the index matches mediaType before the path is set and the task is
            // started.
            updateMediaType(video, mediaType);
            // A path is built only once. Example: storePath "/sd/dl", cwID "c1", normalized video
            // ID "v1" and mediaType 2 give "/sd/dl/c1/v12", with the type appended without a
            // separator. With no cware and no path, the method returns here and no task starts.
            if (StringUtil2.isBlank(video.getDownloadPath())) {
               if (cware == null) {
                  return;
               }

               video.setDownloadPath(storePath + File.separator + cware.getCwID() + File.separator + StringUtil2.normalize(video.getVideoID()) + mediaType);
               CourseCacheUtils.saveVideoCache(cware, videoPart, video, mediaType, UserSession.getUserId(), "0");
            }

            // Only a non-empty result from the path check leads on: the path is rebuilt from the
            // video's own cwID, saved to the cache, and the task started with an intent aimed at
            // DownloadVideoAndAudioActivity. An empty result means nothing downloads, though the
            // cache entry above may already exist.
            if (!TextUtils.isEmpty(DownloadPathChecker.checkDownloadPath(AppContext.getContext()))) {
               String videoPath = storePath + File.separator + video.getCwID() + File.separator + StringUtil2.normalize(video.getVideoID()) + mediaType;
               CourseCacheUtils.saveVideoPath(video.getCwID(), video.getVideoID(), UserSession.getUserId(), videoPath, "" + mediaType);
               video.setDownloadPath(videoPath);
               Intent intent = new Intent();
               intent.setComponent(new ComponentName(AppContext.getContext(), DownloadVideoAndAudioActivity.class));
               DownloadCenter.defaultInstance.startDownloadTask(video, intent);
            }
         }
      }
   }

   /**
    * Copies task status like loadLocalDownloadStatus but walks parts instead. Tasks in status 6
    * are kept, and videos without a task keep their previous status.
    */
   public static void refreshPartsDownloadStatus(ArrayList<VideoPart> parts, int mediaType) {
      if (!ListUtil.isEmpty(parts)) {
         Iterator<VideoPart> partIterator = parts.iterator();

         while(partIterator.hasNext()) {
            VideoPart part = partIterator.next();
            if (part != null && !ListUtil.isEmpty(part.getVideoList())) {
               Iterator<Video> videoIterator = part.getVideoList().iterator();

               while(videoIterator.hasNext()) {
                  Video video = videoIterator.next();
                  updateMediaType(video, mediaType);
                  CwareArgs args = video.getDownloadIndex();
                  if (DownloadCenter.defaultInstance.hasTask(args)) {
                     DownloadItem task = DownloadCenter.defaultInstance.getTask(args);
                     if (task != null) {
                        video.setDownloadStatus(task.getDownloadStatus());
                     }
                  }
               }
            }
         }

      }
   }

   /**
    * Uses each video's existing index without recomputing it, and returns true at the first task
    * in status 2 or 3.
    */
   public static boolean isAnyDownloading(ArrayList list) {
      boolean result = false;

      for(int i = 0; i < list.size(); ++i) {
         Object item = list.get(i);
         if (!(item instanceof Cware) && !(item instanceof VideoPart) && item instanceof Video) {
            Video video = (Video)item;
            DownloadItem task = DownloadCenter.defaultInstance.getTask(video.getDownloadIndex());
            if (task != null && (3 == task.getDownloadStatus() || 2 == task.getDownloadStatus())) {
               result = true;
               break;
            }
         }
      }

      return result;
   }
}
