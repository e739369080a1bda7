/*
 * Rebuilds download records for the logged-in user by walking storage roots for two-level video
 * folders that hold a videofile.mp4 and saving one record per such folder through
 * CourseCacheUtils. recoverDownloads picks the roots, StoragePathManager first and SD-card paths
 * as fallback, then scans app files folders and download folders under them. Two layouts are read:
 * in one the first-level folder name is used as the courseware ID directly, in the other it is an
 * edu-subject ID turned into a courseware ID with getCwId. Any exception ends the whole run and is
 * only printed.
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

public class DownloadRecovery2 {

    /**
     * Without a uid nothing is scanned, since every saved record is passed this uid.
     */
    public static void recoverDownloads(Context context) {
        try {
            String uid = UserSession.getUid();
            if (StringUtil2.isEmpty(uid)) {
                return;
            }

            String[] paths = StoragePathManager.getInstance(context).getStoragePaths();
            // Fallback used only when the manager returns no paths; if the SD-card lookup is empty
            // too, the method returns without scanning.
            if (paths == null || paths.length <= 0) {
                String[] fallbackPaths = StorageUtils.getSdCardPaths();
                if (fallbackPaths != null && fallbackPaths.length > 0) {
                    recoverFromStorage(context, fallbackPaths, uid);
                    recoverFromDownloadPath(fallbackPaths, uid);
                }
                return;
            }

            recoverFromStorage(context, paths, uid);
            recoverFromDownloadPath(paths, uid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each root, the files folder of this app's own package is read with the courseware-ID
     * layout, then the files folder of the fixed package com.obdera.chinaacc.phone is read with
     * the edu-subject layout.
     */
    private static void recoverFromStorage(Context context, String[] storagePaths, String uid) {
        for (String root : storagePaths) {
            recoverFromDirectory(
                    new File(root + File.separator + "Android/data/" + context.getPackageName() + "/files/"),
                    uid);
        }
        for (String root : storagePaths) {
            recoverFromCourseDirectory(
                    new File(root + File.separator + "Android/data/com.obdera.chinaacc.phone/files/"),
                    uid);
        }
    }

    /**
     * Same pair of layouts for the "downloadpath" folder from AssetConfig and for the fixed
     * cdel/download folder under each root.
     */
    private static void recoverFromDownloadPath(String[] storagePaths, String uid) {
        String downloadPath = AssetConfig.getInstance().getProperties().getProperty("downloadpath");

        for (String root : storagePaths) {
            recoverFromDirectory(new File(root + File.separator + downloadPath), uid);
        }
        for (String root : storagePaths) {
            recoverFromCourseDirectory(new File(root + File.separator + "cdel/download"), uid);
        }
    }

    /**
     * Layout is scanDir/cwID/videoid/videofile.mp4; non-directories and hidden entries are skipped
     * at both levels. Example: .../files/123/456/videofile.mp4 of 2000 bytes saves cwID "123",
     * videoid "456", the folder's absolute path, and 2000 for both size arguments.
     */
    private static void recoverFromDirectory(File scanDir, String uid) {
        if (!scanDir.exists()) {
            return;
        }

        File[] courseDirs = scanDir.listFiles();
        if (courseDirs == null || courseDirs.length == 0) {
            return;
        }

        for (File courseDir : courseDirs) {
            String cwID = courseDir.getName();
            if (!courseDir.isDirectory() || courseDir.isHidden()) {
                continue;
            }

            for (File videoDir : courseDir.listFiles()) {
                if (!videoDir.isDirectory() || videoDir.isHidden()) {
                    continue;
                }

                String videoid = videoDir.getName();
                File info = new File(videoDir, "videofile.dat");
                File data = new File(videoDir, "videofile.mp4");
                if (data.exists()) {
                    CourseCacheUtils.saveDownloadRecord(cwID, videoid, 0, uid, 1, videoDir.getAbsolutePath(), data.length(), data.length());
                    Logger.info("DownloadRecovery", "从文件恢复下载记录cwID=" + cwID + ",videoid=" + videoid);
                }
            }
        }
    }

    /**
     * Same walk as recoverFromDirectory, but the first-level name is an eduSubjectID.
     */
    private static void recoverFromCourseDirectory(File scanDir, String uid) {
        if (!scanDir.exists()) {
            return;
        }

        File[] courseDirs = scanDir.listFiles();
        if (courseDirs == null || courseDirs.length == 0) {
            return;
        }

        for (File courseDir : courseDirs) {
            String eduSubjectID = courseDir.getName();
            if (!courseDir.isDirectory() || courseDir.isHidden()) {
                continue;
            }

            for (File videoDir : courseDir.listFiles()) {
                if (!videoDir.isDirectory() || videoDir.isHidden()) {
                    continue;
                }

                String videoid = videoDir.getName();
                File info = new File(videoDir, "videofile.dat");
                File data = new File(videoDir, "videofile.mp4");
                if (data.exists()) {
                    // The lookup runs only when a video file is present, once for each such video
                    // folder rather than once per subject folder.
                    String cwID = CourseCacheUtils.getCwId(eduSubjectID);
                    CourseCacheUtils.saveDownloadRecord(cwID, videoid, 0, uid, 1, videoDir.getAbsolutePath(), data.length(), data.length());
                    Logger.info("DownloadRecovery", "从文件恢复下载记录cwID=" + cwID + ",videoid=" + videoid);
                }
            }
        }
    }
}
