/*
 * Rebuilds download records for the logged-in user by scanning storage for cached videos. The
 * roots come from the storage path manager, or from the SD card list when that yields none, and
 * each root is searched in two places: the app's external files directory and a folder named by
 * the downloadpath asset property. In each place a first-level folder gives the courseware ID and
 * a second-level folder gives the video ID and number. Any such folder that holds videofile.mp4 is
 * saved through CourseCacheUtils with that file's length.
 */
package com.obdera.accmobile.personal.util;

import android.content.Context;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.cache.CourseCacheUtils;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.StoragePathManager;
import com.obdera.framework.util.StorageUtils;
import com.obdera.framework.util.StringUtil2;

import java.io.File;
import java.util.Properties;

public class DownloadRecovery {

    /**
     * 根据本地已缓存的视频文件，重新还原下载记录
     */
    public static void recoverDownloads(Context context) {
        try {
            String userId = UserSession.getUserId();
            // Without a user ID there is no owner for the records, so nothing is scanned.
            if (StringUtil2.isEmpty(userId)) {
                return;
            }
            String[] paths = StoragePathManager.getInstance(context).getStoragePaths();
            if (paths != null && paths.length > 0) {
                scanDownloadDirs(context, paths, userId);
                scanDownloadPaths(paths, userId);
            } else {
                // The SD card list is used only when the storage manager yields no paths.
                paths = StorageUtils.getSdCardPaths();
                if (paths != null && paths.length > 0) {
                    scanDownloadDirs(context, paths, userId);
                    scanDownloadPaths(paths, userId);
                }
            }
        } catch (Exception e) {
            // Any exception ends the whole recovery, so roots after the failing one are not
            // scanned.
            e.printStackTrace();
        }
    }

    private static void scanDownloadDirs(Context context, String[] paths, String userId) {
        for (String path : paths) {
            // Builds the app-specific files directory under each storage root.
            File downloadDir = new File(path + File.separator + "Android/data/" + context.getPackageName() + "/files/");
            scanDirectory(downloadDir, userId);
        }
    }

    private static void scanDirectory(File downloadDir, String userId) {
        if (!downloadDir.exists()) {
            return;
        }
        File[] cwFiles = downloadDir.listFiles();
        if (cwFiles == null || cwFiles.length == 0) {
            return;
        }
        for (File cwFile : cwFiles) {
            // 文件夹以课件编号命名，子文件夹以视频编号（可带一位序号）命名
            String cwID = cwFile.getName();
            if (cwFile.isDirectory() && !cwFile.isHidden()) {
                File[] videoFiles = cwFile.listFiles();
                for (File videoFile : videoFiles) {
                    if (videoFile.isDirectory() && !videoFile.isHidden()) {
                        String videoID;
                        int videoNo;
                        // 视频序号
                        if ((StringUtil2.isEmpty(videoFile.getName()) == false) && videoFile.getName().length() == 5) {
                            videoID = videoFile.getName().substring(0, 4);
                            try {
                                videoNo = Integer.parseInt(videoFile.getName().substring(4));
                            } catch (NumberFormatException e1) {
                                videoNo = 0;
                                e1.printStackTrace();
                            }
                        } else {
                            videoID = videoFile.getName();
                            videoNo = 0;
                        }

                        File videoDownloadFile = new File(videoFile, "videofile.mp4");
                        if (videoDownloadFile.exists()) {
                            CourseCacheUtils.saveDownloadRecord(cwID, videoID, videoNo, userId,
                                    1, videoFile.getAbsolutePath(), videoDownloadFile.length(), videoDownloadFile.length());
                            Logger.debug("DownloadRecovery", "从文件恢复下载记录cwID=" + cwID + ",videoid=" + videoID);
                        }
                    }
                }
            }
        }
    }


    /**
     * 扫描配置中的下载目录
     */
    private static void scanDownloadPaths(String[] paths, String userId) {
        Properties properties = AssetConfig.getInstance().getProperties();
        String downloadPath = properties.getProperty("downloadpath");
        for (String path : paths) {
            // If the property is absent, string concatenation appends the text null, and
            // scanDirectory returns early unless such a folder exists.
            File cacheFolder = new File(path + File.separator + downloadPath);
            scanDirectory(cacheFolder, userId);
        }
    }
}
