/*
 * Matches course videos to download tasks and drives them: it looks videos up by download index,
 * refreshes each video's state from the database and the download center, and starts, pauses and
 * clears single or selected videos. Videos are grouped in chapters and are addressed either by
 * their CwareArgs index or by a selection key made of cwID followed by videoID. Each path calls
 * ensureDownloadIndex on a video before the download center is queried about it. startDownload
 * records the save path in CourseDownloadDao before handing the video to DownloadCenter, and
 * clearDownload removes both.
 */
package com.obdera.accmobile.jijiao.cache;

import android.content.Intent;
import android.text.TextUtils;

import com.obdera.accmobile.app.download.DownloadCenter;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.entity.VideoChapter;
import com.obdera.accmobile.jijiao.ui.DownloadCoursesActivity;
import com.obdera.app.AppContext;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.classroom.cwarepackage.util.DownloadPathChecker;
import com.obdera.dldownload.download.helper.UrlBuilder;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.util.ToastUtil;
import com.obdera.download.model.CwareArgs;
import com.obdera.resources.download.DownloadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 课程视频下载工具类
 */
public class VideoDownloadUtils {

    // ==================== 数据查询 ====================

    public static Video findVideoByIndex(CwareArgs index, ArrayList<VideoChapter> chapters) {
        Video found = null;
        // Returns null when the index is missing or there are no chapters.
        if (index == null || com.obdera.framework.util.ListUtil.isEmpty(chapters)) return found;
        if (index == null || chapters == null || chapters.isEmpty()) return found;
        int chapterPos = -1;
        int pointPos = -1;
        int chapterCount = chapters.size();
        // The break only leaves the inner loop, so scanning goes on through later chapters, and a
        // match in a later chapter replaces an earlier one. Every video visited before the last
        // match is given a download index as a side effect.
        for (int i = 0; i < chapterCount; i++) {
            ArrayList<Video> videos = chapters.get(i).getVideos();
            int pointCount = videos.size();
            for (int j = 0; j < pointCount; j++) {
                Video video = videos.get(j);
                ensureDownloadIndex(video);
                if (video.getDownloadIndex().equals(index)) {
                    chapterPos = i;
                    pointPos = j;
                    break;
                }
            }
        }
        if (chapterPos != -1 && pointPos != -1) {
            found = chapters.get(chapterPos).getVideos().get(pointPos);
        }
        return found;
    }

    public static void refreshDownloadStatus(String courseId, ArrayList<VideoChapter> chapters) {
        int chapterCount = chapters.size();
        for (int i = 0; i < chapterCount; i++) {
            ArrayList<Video> videos = chapters.get(i).getVideos();
            int pointCount = chapters.get(i).getVideos().size();
            for (int j = 0; j < pointCount; j++) {
                Map<String, Object> downloadInfo = CourseDownloadDao.queryDownloadInfo(courseId,
                        videos.get(j).getVideoID());
                // Only videos that have a database row are updated; the others keep their current
                // fields. The row values are cast straight to Integer, Long and String, so the map
                // must hold those types.
                if (downloadInfo != null) {
                    Video video = videos.get(j);
                    video.setMediaType((Integer) downloadInfo.get("mediatype"));
                    ensureDownloadIndex(video);
                    video.setDownloadSize((Long) downloadInfo.get("downloadsize"));
                    video.setFileSize((Long) downloadInfo.get("size"));
                    // Status comes from one of three sources: 1 when the row is marked finished,
                    // the live task's values when the download center holds a task, and otherwise
                    // 4.
                    if (((Integer) downloadInfo.get("isDownload")).intValue() == 1) {
                        video.setDownloadStatus(1);
                    } else {
                        if (DownloadCenter.defaultInstance.hasTask(video.getDownloadIndex())) {
                            DownloadItem task = DownloadCenter.defaultInstance.getTask(video.getDownloadIndex());
                            if (task != null) {
                                video.setFileSize(task.getFileSize());
                                video.setDownloadSize(task.getDownloadSize());
                                video.setDownloadStatus(task.getDownloadStatus());
                                video.setPercent(task.getPercent());
                            }
                        } else {
                            video.setDownloadStatus(4);
                        }
                    }
                    // The proxy flag and save folder are refreshed in every case, finished or not.
                    video.setIsProxy((String) downloadInfo.get("isProxy"));
                    video.setDownloadPath(CourseDownloadDao.getSaveDir(courseId, videos.get(j).getVideoID()));
                }
            }
        }
    }

    // ==================== 下载操作 ====================

    /** 同步进度到视频模型 */
    public static void syncProgress(Video video, DownloadItem task, int status) {
        video.setDownloadSize(task.getDownloadSize());
        video.setFileSize(task.getFileSize());
        video.setPercent(task.getPercent());
        video.setDownloadStatus(status);
    }

    public static void startDownload(Video video, String saveDir, int mediaType, String selectedQuality) {
        video.setMediaType(mediaType);
        // An empty save directory is replaced by the available download path from
        // DownloadPathChecker.
        if (TextUtils.isEmpty(saveDir)) {
            saveDir = DownloadPathChecker.getAvailableDownloadPath(AppContext.getContext());
        }
        String playUrl = UrlBuilder.buildPlayUrlDirect(video, mediaType, selectedQuality);
        // An empty play URL for the chosen media type and quality shows a toast and returns before
        // anything is stored.
        if (StringUtil2.isEmpty(playUrl)) {
            ToastUtil.showCentered(AppContext.getContext(), "您要下载的文件正在制作中，暂不提供下载！");
            return;
        }
        String url;
        // In new-download mode the URL is converted to https; the same flag selects the re-encode
        // branch in EncryptedDownloadListener.
        if (DownloadConfig.getInstance().isDownloadIsNew()) {
            url = StringUtil2.toHttps(playUrl);
        } else {
            url = playUrl;
        }

        video.setDownloadUrl(url);
        // A database row is inserted only when the video has no path yet. For example, saveDir
        // /sdcard/dl, cwID c1 and normalized videoID v9 give /sdcard/dl/c1/v9.
        if (StringUtil2.isEmpty(video.getDownloadPath())) {
            String path =
                    saveDir + File.separator + video.getCwID() + File.separator + StringUtil2.normalize(video.getVideoID());
            CourseDownloadDao.insertDownload(video.getCwID(), video.getCwareID(), video.getVideoID(),
                    mediaType, PageExtra.getUid(), path);
            video.setDownloadPath(path);
        }
        video.setDisplayName(video.getVideoName());
        String checkDownloadPath = DownloadPathChecker.checkDownloadPath(AppContext.getContext());
        // If the storage check returns an empty result, the method stops here: a row may already
        // have been inserted, but no task is started.
        if (TextUtils.isEmpty(checkDownloadPath)) {
            return;
        }
        // The path is recomputed and saved even when a row already existed, so the current save
        // directory replaces the stored one.
        String path =
                saveDir + File.separator + video.getCwID() + File.separator + StringUtil2.normalize(video.getVideoID());
        CourseDownloadDao.updateSaveDir(video.getCwID(), video.getVideoID(), PageExtra.getUid(), path);
        video.setDownloadPath(path);
        ensureDownloadIndex(video);
        Intent intent = new Intent(AppContext.getContext(), DownloadCoursesActivity.class);
        // The intent targets DownloadCoursesActivity and is passed to the download center together
        // with the video.
        DownloadCenter.defaultInstance.startDownloadTask(video, intent);
    }

    // ==================== 批量操作 ====================

    /**
     * 清除单视频下载状态
     */
    public static void clearDownload(Video video) {
        if (video == null) {
            return;
        }
        // The index must exist before the download center is asked about the video.
        ensureDownloadIndex(video);
        // 1. 从下载中心删除已开始的任务
        if (DownloadCenter.defaultInstance.isStarted(video)) {
            DownloadCenter.defaultInstance.deleteDownload(video);
        }

        // 2. 删除下载记录
        CourseDownloadDao.deleteDownload(video.getCwID(), video.getVideoID());
        // 3. 重置视频状态
        video.setDownloadStatus(0);
        video.setDownloadSize(0);
        video.setFileSize(0);
        video.setPercent(0);
        // With the path emptied, a later startDownload inserts a fresh database row.
        video.setDownloadPath("");
    }

    public static boolean pauseDownloads(ArrayList<VideoChapter> chapters) {
        // Returns false only for an empty chapter list. Otherwise it returns true whether or not
        // anything was paused, and all tasks found are paused in one call.
        if (com.obdera.framework.util.ListUtil.isEmpty(chapters)) return false;
        ArrayList<DownloadItem> tasks = new ArrayList<>();
        if (chapters != null) {
            for (int i = 0; i < chapters.size(); i++) {
                for (int j = 0; j < chapters.get(i).getVideos().size(); j++) {
                    Video video = chapters.get(i).getVideos().get(j);
                    ensureDownloadIndex(video);
                    // Videos are added to a DownloadItem list, so Video must be a DownloadItem
                    // here.
                    if (DownloadCenter.defaultInstance.hasTask(video.getDownloadIndex()))
                        tasks.add(video);
                }
            }
            if (!com.obdera.framework.util.ListUtil.isEmpty(tasks)) {
                DownloadCenter.defaultInstance.pauseDownloads(tasks);
            }
        }
        return true;
    }


    /**
     * 暂停被选中且正在下载的视频
     */
    public static boolean removeSelectedDownloads(ArrayList<VideoChapter> chapters, ArrayList<String> selectedVideos) {
        // Pauses every video whose cwID plus videoID equals a selected key, such as "c1" + "v9" =
        // "c1v9", and that is currently downloading; rows and files are left alone. Always returns
        // true.
        if (!com.obdera.framework.util.ListUtil.isEmpty(selectedVideos)) {
            for (String key : selectedVideos) {
                int chapterCount = chapters.size();
                for (int i = 0; i < chapterCount; i++) {
                    ArrayList<Video> videos = chapters.get(i).getVideos();
                    int pointCount = videos.size();
                    for (int j = 0; j < pointCount; j++) {
                        Video video = videos.get(j);
                        ensureDownloadIndex(video);
                        if (key.equals(video.getCwID() + video.getVideoID()) && DownloadCenter.defaultInstance.isDownloading(video)) {
                            DownloadCenter.defaultInstance.pauseDownload(video);
                        }
                    }
                }
            }
        }
        return true;
    }


    /**
     * 批量开始下载：有选中项时只下载选中的，否则全部下载
     */
    public static boolean startDownloads(ArrayList<VideoChapter> chapters, ArrayList<String> selectedItems,
                                         String savePath, String selectedQuality) {
        // Returns false when there are no chapters. A non-empty selection limits the start to the
        // selected videos; otherwise every video is tried.
        if (com.obdera.framework.util.ListUtil.isEmpty(chapters)) return false;
        if (!com.obdera.framework.util.ListUtil.isEmpty(selectedItems)) {
            startSelectedDownloads(chapters, selectedItems, savePath, selectedQuality);
        } else {
            startAllDownloads(chapters, savePath, selectedQuality);
        }
        return true;
    }

    // ==================== 工具方法 ====================

    public static void ensureDownloadIndex(Video video) {
        // Creates the index from cwID and videoID only when it is absent and applies the HD
        // setting at that moment, so repeated calls do not reapply the setting to the same video
        // object.
        if (video.getDownloadIndex() == null) {
            CwareArgs args = new CwareArgs(video.getCwID(), video.getVideoID());
            video.setDownloadIndex(args);
            DownloadPathChecker.applyHdSetting(video);
        }
    }

    private static void startAllDownloads(ArrayList<VideoChapter> chapters, String savePath, String selectedQuality) {
        int chapterCount = chapters.size();
        for (int i = 0; i < chapterCount; i++) {
            ArrayList<Video> videos = chapters.get(i).getVideos();
            int pointCount = videos.size();
            for (int j = 0; j < pointCount; j++) {
                Video video = videos.get(j);
                // 全部下载逻辑
                ensureDownloadIndex(video);
                // canStart gates each video; each started video keeps its own media type and uses
                // the shared quality choice.
                if (DownloadCenter.defaultInstance.canStart(video)) {
                    startDownload(video, savePath, video.getMediaType(), selectedQuality);
                }
            }
        }
    }

    private static void startSelectedDownloads(ArrayList<VideoChapter> chapters,
                                               ArrayList<String> selectedItems,
                                               String savePath, String selectedQuality) {
        // Keys form the outer loop, so a key listed twice reaches its video twice, and canStart is
        // checked again each time.
        for (String key : selectedItems) {
            int chapterCount = chapters.size();
            for (int i = 0; i < chapterCount; i++) {
                ArrayList<Video> videos = chapters.get(i).getVideos();
                int pointCount = videos.size();
                for (int j = 0; j < pointCount; j++) {
                    Video video = videos.get(j);
                    if (key.equals(video.getCwID() + video.getVideoID())) {
                        // 批量下载逻辑
                        ensureDownloadIndex(video);
                        if (DownloadCenter.defaultInstance.canStart(video)) {
                            startDownload(video, savePath, video.getMediaType(), selectedQuality);
                        }
                    }
                }
            }
        }
    }

    /**
     * 从下载管理中删除被选中视频
     */
    public static void clearSelectedDownloads(ArrayList<VideoChapter> chapters, ArrayList<String> selectedVideos) {
        // Both lists must be non-empty. Each matching video goes through clearDownload, which
        // deletes its task and its database row.
        if (!com.obdera.framework.util.ListUtil.isEmpty(chapters) && !com.obdera.framework.util.ListUtil.isEmpty(selectedVideos)) {
            for (String key : selectedVideos) {
                int chapterCount = chapters.size();
                for (int i = 0; i < chapterCount; i++) {
                    ArrayList<Video> videos = chapters.get(i).getVideos();
                    int pointCount = videos.size();
                    for (int j = 0; j < pointCount; j++) {
                        Video video = videos.get(j);
                        if (key.equals(video.getCwID() + video.getVideoID())) {
                            clearDownload(video);
                        }
                    }
                }
            }
        }
    }
}
