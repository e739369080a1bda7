/*
 * Reads and writes the course download cache through the shared CourseDatabaseManager.
 * saveVideoCache creates or updates the cware, chapter and video rows. saveDownloadRecord and the
 * path methods change single video rows, and the load methods rebuild Cware, VideoPart and Video
 * objects from those rows. Rows are keyed by uid and cwID, plus videoID and type for videos. Every
 * save tries an update first and inserts only when no row changed. deleteVideoCache removes a
 * video and then any chapter or cware left without videos, and syncCache uses it to drop finished
 * rows whose file is gone.
 */
package com.obdera.accmobile.course.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.coursenew.entity.Cware;
import com.obdera.download.model.CwareArgs;
import com.obdera.framework.util.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 课程下载缓存：download_cware / download_chapter / download_video 三张表（课程库 acc_course.db），
 * 以及已购课程、课件表里下载用到的字段。isDownload 为 1 表示已下载完成，type 为媒体类型。
 */
public class CourseCacheUtils {

    private static CourseDatabaseManager db() {
        return CourseDatabaseManager.getInstance();
    }

    /**
     * Returns the first column of the first row. It returns null when the query gives no cursor or
     * no rows, and closes the cursor before returning.
     */
    private static String queryString(String sql, String[] args) {
        String result = null;
        Cursor cursor = db().query(sql, args);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = cursor.getString(0);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Works like queryString but reads an int, so an empty result gives 0. It is meant for
     * count(*) queries, where one row is returned.
     */
    private static int queryCount(String sql, String[] args) {
        int count = 0;
        Cursor cursor = db().query(sql, args);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    /** 课程的下载开通状态（已购课程表 downloadOpen），1 为已开通 */
    public static int getDownloadState(String eduSubjectID, String uid) {
        String state = queryString("select downloadOpen from course_buy where eduSubjectID = ? and uid = ?",
                new String[]{eduSubjectID, uid});
        // Both a missing row and text that is not a number give 0. For example, " 1 " is trimmed
        // and gives 1, while "yes" gives 0.
        try {
            return state == null ? 0 : Integer.parseInt(state.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void saveDownloadState(String eduSubjectID, String uid, int state) {
        // The state is stored as its string form. If no course_buy row matches the uid and
        // eduSubjectID, nothing is inserted.
        db().execSql("update course_buy set downloadOpen = ? where eduSubjectID = ? and uid = ?",
                new Object[]{String.valueOf(state), eduSubjectID, uid});
    }

    /** 课件所属课程（课件表 courseid） */
    public static String getCourseId(String cwID) {
        return queryString("select courseid from course_cware where cwID = ?", new String[]{cwID});
    }

    /** 课程下的第一个课件 */
    public static String getCwId(String courseId) {
        // Ordering by _id makes the earliest inserted cware row win, because queryString reads
        // only the first row.
        return queryString("select cwID from course_cware where courseid = ? order by _id", new String[]{courseId});
    }

    public static String toCwareId(String cwID) {
        // Looks in the course table first and falls back to the download cache, so a cwID known to
        // only one table still resolves. Returns null when neither table has it.
        String cwareId = queryString("select cwareId from course_cware where cwID = ?", new String[]{cwID});
        if (cwareId == null) {
            cwareId = queryString("select cwareID from download_cware where cwID = ?", new String[]{cwID});
        }
        return cwareId;
    }

    public static String getEndDateTime(String cwID) {
        return queryString("select enddate from course_cware where cwID = ?", new String[]{cwID});
    }

    public static boolean hasCourseCache(String cwID) {
        // True when at least one matching row exists.
        return queryCount("select count(*) from course_cware where cwID = ?", new String[]{cwID}) > 0;
    }

    public static boolean hasChapterData(String cwID) {
        return queryCount("select count(*) from chapter where cwID = ?", new String[]{cwID}) > 0;
    }

    /** 开始下载前保存课件、章节和视频记录（已有则更新） */
    public static void saveVideoCache(Cware cware, VideoPart part, Video video, int type, String uid, String isDownload) {
        String cwID = cware.getCwID();
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("cwID", cwID);
        cv.put("cwareID", cware.getCwareID());
        cv.put("cwareTittle", cware.getCwareName());
        cv.put("subjectID", cware.getEduSubjectID());
        cv.put("subjectName", cware.getEduSubjectName());
        cv.put("imgUrl", cware.getCwareImg());
        cv.put("cwareUrl", cware.getCwareUrl());
        // A fresh updateTime moves this cware to the top of loadCwares, which sorts by updateTime
        // in descending order.
        cv.put("updateTime", DateUtil.formatDateTime(new Date()));
        cv.put("endDate", cware.getEnddate());
        // update returns the number of changed rows, and a new row is inserted only when that
        // number is 0. Repeated calls therefore keep one cware row per uid and cwID.
        if (db().update("download_cware", cv, "uid = ? and cwID = ?", new String[]{uid, cwID}) <= 0) {
            db().insert("download_cware", null, cv);
        }
        // A null part skips the chapter row, and the video row then takes its chapterID from the
        // Video itself.
        if (part != null) {
            // A new ContentValues for each table keeps one table's columns out of the next insert.
            cv = new ContentValues();
            cv.put("uid", uid);
            cv.put("cwID", cwID);
            cv.put("cwareID", cware.getCwareID());
            cv.put("chapterID", part.getPartID());
            cv.put("chaptertName", part.getPartName());
            cv.put("chapterOrder", part.getOrder());
            if (db().update("download_chapter", cv, "uid = ? and cwID = ? and chapterID = ?",
                    new String[]{uid, cwID, part.getPartID()}) <= 0) {
                db().insert("download_chapter", null, cv);
            }
        }
        cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("cwID", cwID);
        cv.put("cwareID", cware.getCwareID());
        cv.put("chapterID", part != null ? part.getPartID() : video.getChapterID());
        cv.put("videoID", video.getVideoID());
        cv.put("videoName", video.getVideoName());
        cv.put("type", type);
        cv.put("path", video.getDownloadPath());
        cv.put("updateTime", DateUtil.formatDateTime(new Date()));
        cv.put("isDownload", isDownload);
        cv.put("videoOrder", video.getVideoOrder());
        cv.put("videozipurl", video.getZipVideoUrl());
        cv.put("videoHDzipurl", video.getZipVideoHDUrl());
        cv.put("audiourl", video.getAudioUrl());
        cv.put("videourl", video.getVideoUrl());
        cv.put("audiozipurl", video.getZipAudioUrl());
        cv.put("videoHDurl", video.getVideoHDUrl());
        // The length is stored as text.
        cv.put("length", String.valueOf(video.getLength()));
        cv.put("videotype", video.getVideoType());
        cv.put("BackType", video.getBackType());
        cv.put("vID", video.getvID());
        cv.put("roomNum", video.getRoomNum());
        cv.put("liveDownUrl", video.getLiveDownUrl());
        // type is part of the video key, so the same videoID can have separate rows for each media
        // type.
        if (db().update("download_video", cv, "uid = ? and cwID = ? and videoID = ? and type = ?",
                new String[]{uid, cwID, video.getVideoID(), String.valueOf(type)}) <= 0) {
            db().insert("download_video", null, cv);
        }
    }

    /** 从已有文件恢复或导入一条下载完成的记录 */
    public static void saveDownloadRecord(String cwID, String videoID, int type, String uid, int isDownload,
                                          String path, long size, long downloadSize) {
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("cwID", cwID);
        // cwareID comes from toCwareId and is null when neither table knows the cwID.
        cv.put("cwareID", toCwareId(cwID));
        cv.put("videoID", videoID);
        cv.put("type", type);
        // Unlike saveVideoCache, this writes size and downloadSize and never sets chapterID or
        // names. A newly inserted row therefore has no chapter and is grouped under a null
        // chapterID by loadVideoParts.
        cv.put("isDownload", isDownload);
        cv.put("path", path);
        cv.put("size", size);
        cv.put("downloadSize", downloadSize);
        cv.put("updateTime", DateUtil.formatDateTime(new Date()));
        if (db().update("download_video", cv, "uid = ? and cwID = ? and videoID = ? and type = ?",
                new String[]{uid, cwID, videoID, String.valueOf(type)}) <= 0) {
            db().insert("download_video", null, cv);
        }
    }

    public static void updateDownloadPath(String cwID, String videoID, String uid, String path, String type) {
        // This only updates an existing row; nothing is inserted when the key does not match.
        db().execSql("update download_video set path = ? where cwID = ? and videoID = ? and uid = ? and type = ?",
                new Object[]{path, cwID, videoID, uid, type});
    }

    public static void saveVideoPath(String cwID, String videoID, String uid, String path, String type) {
        // Has the same effect as updateDownloadPath.
        updateDownloadPath(cwID, videoID, uid, path, type);
    }

    public static String getDownloadPath(String cwID, String videoID, String type) {
        // Uses the uid of the current session, while the save methods take the uid as a parameter.
        return queryString("select path from download_video where cwID = ? and videoID = ? and type = ? and uid = ?",
                new String[]{cwID, videoID, type, UserSession.getUid()});
    }

    /** 删除一个视频的下载记录，课件、章节下没有视频时一并删除 */
    public static void deleteVideoCache(String cwID, String videoID, String type) {
        // Uses the session uid, so only the logged-in user's rows are removed.
        String uid = UserSession.getUid();
        db().execSql("delete from download_video where cwID = ? and videoID = ? and type = ? and uid = ?",
                new Object[]{cwID, videoID, type, uid});
        // The chapterID is not null filter matters: one NULL inside a NOT IN list makes the test
        // unknown for every row, and then no chapter would be deleted.
        db().execSql("delete from download_chapter where uid = ? and cwID = ? and chapterID not in "
                + "(select chapterID from download_video where uid = ? and cwID = ? and chapterID is not null)",
                new Object[]{uid, cwID, uid, cwID});
        // The cware row is removed only when no video of this user, of any type, still points to
        // the cwID.
        db().execSql("delete from download_cware where uid = ? and cwID = ? and cwID not in "
                + "(select cwID from download_video where uid = ?)", new Object[]{uid, cwID, uid});
    }

    /** 已下载完成但文件已不存在的记录删除 */
    public static void syncCache(String uid, String type) {
        // Only finished rows are checked; unfinished rows stay even when their file is missing.
        Cursor cursor = db().query("select cwID, videoID, path from download_video where uid = ? and type = ? and isDownload = 1",
                new String[]{uid, type});
        if (cursor == null) {
            return;
        }
        // Rows are gathered first and deleted only after the cursor is closed, so no deletes run
        // while this query is still being read.
        ArrayList<String[]> missing = new ArrayList<>();
        while (cursor.moveToNext()) {
            String path = cursor.getString(2);
            // A null path counts as a missing file.
            if (path == null || !new File(path).exists()) {
                missing.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        }
        cursor.close();
        for (String[] row : missing) {
            deleteVideoCache(row[0], row[1], type);
        }
    }

    public static int getDownloadingCount(String uid, int type) {
        // Counts every row not marked 1, and treats a NULL isDownload as unfinished.
        return queryCount("select count(*) from download_video where uid = ? and type = ? and (isDownload is null or isDownload <> 1)",
                new String[]{uid, String.valueOf(type)});
    }

    public static int getFileCount(String cwID, String uid, String type) {
        return queryCount("select count(*) from download_video where cwID = ? and uid = ? and type = ? and isDownload = 1",
                new String[]{cwID, uid, type});
    }

    /** 已下载视频的总大小，单位 M */
    public static double getCwareSize(String cwID, String uid, String type) {
        double size = 0;
        Cursor cursor = db().query("select sum(size) from download_video where cwID = ? and uid = ? and type = ? and isDownload = 1",
                new String[]{cwID, uid, type});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // The summed size is divided by 1024 twice; for example, 52428800 gives 50.0.
                size = cursor.getDouble(0) / 1024 / 1024;
            }
            cursor.close();
        }
        return size;
    }

    public static boolean isVideoDownloaded(String videoID, String cwID, int type) {
        return queryCount("select count(*) from download_video where videoID = ? and cwID = ? and type = ? and uid = ? and isDownload = 1",
                new String[]{videoID, cwID, String.valueOf(type), UserSession.getUid()}) > 0;
    }

    /** 把下载记录（状态、路径、大小）填到视频上；没有记录时原样返回 */
    public static Video loadDownloadInfo(Video video, int type) {
        if (video == null) {
            return null;
        }
        // The media type and download index are set even when no cache row exists.
        video.setMediaType(type);
        video.setDownloadIndex(new CwareArgs(video.getCwID(), video.getVideoID(), String.valueOf(type)));
        Cursor cursor = db().query("select isDownload, path, size, downloadSize, updateTime from download_video "
                        + "where cwID = ? and videoID = ? and type = ? and uid = ?",
                new String[]{video.getCwID(), video.getVideoID(), String.valueOf(type), UserSession.getUid()});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int isDownload = cursor.getInt(0);
                long size = cursor.getLong(2);
                long downloadSize = cursor.getLong(3);
                video.setDownloadPath(cursor.getString(1));
                video.setFileSize(size);
                // A finished row reports downloadSize equal to size and 100 percent. Any other row
                // gets status 4 and a percent of downloadSize*100/size: 30 of 120 gives 25, and a
                // size of 0 gives 0 so there is no division by zero.
                video.setDownloadSize(isDownload == 1 ? size : downloadSize);
                video.setDownloadStatus(isDownload == 1 ? 1 : 4);
                video.setPercent(isDownload == 1 ? 100 : (size > 0 ? (int) (downloadSize * 100 / size) : 0));
                video.setDownloadUpdateTime(cursor.getString(4));
            }
            cursor.close();
        }
        return video;
    }

    /** 只返回已下载完成的视频，否则 null */
    public static Video loadDownloadedOnly(Video video, int type) {
        Video result = loadDownloadInfo(video, type);
        // Only rows with isDownload 1 set status 1. A video with no row keeps whatever status it
        // already had, so it could still pass this check.
        return result != null && result.getDownloadStatus() == 1 ? result : null;
    }

    /** 有已下载视频的课件 */
    public static ArrayList<Cware> getDownloadedCwares(String uid, String type) {
        // The condition filters the download_video subquery, so it must use download_video columns
        // without an alias.
        return loadCwares(uid, type, "isDownload = 1");
    }

    private static ArrayList<Cware> loadCwares(String uid, String type, String condition) {
        ArrayList<Cware> cwares = new ArrayList<>();
        // Selecting through IN rather than a join returns each cware once, however many of its
        // videos match.
        Cursor cursor = db().query("select cwID, cwareID, cwareTittle, subjectID, subjectName, imgUrl, cwareUrl, endDate "
                        + "from download_cware where uid = ? and cwID in (select cwID from download_video where uid = ? and type = ? and "
                        + condition + ") order by updateTime desc",
                new String[]{uid, uid, type});
        if (cursor == null) {
            return cwares;
        }
        while (cursor.moveToNext()) {
            Cware cware = new Cware();
            cware.setCwID(cursor.getString(0));
            cware.setCwareID(cursor.getString(1));
            cware.setCwareName(cursor.getString(2));
            cware.setEduSubjectID(cursor.getString(3));
            cware.setEduSubjectName(cursor.getString(4));
            cware.setCwareImg(cursor.getString(5));
            cware.setCwareUrl(cursor.getString(6));
            cware.setEnddate(cursor.getString(7));
            cwares.add(cware);
        }
        cursor.close();
        return cwares;
    }

    /** 一个课件下的章节和视频，condition 筛选视频 */
    private static ArrayList<VideoPart> loadVideoParts(String cwID, String uid, String type, String condition) {
        // LinkedHashMap keeps chapters in the order the query first meets them, which follows
        // chapterOrder.
        Map<String, VideoPart> parts = new LinkedHashMap<>();
        // The left join keeps videos whose chapter row is missing; their chapter name and order
        // come back null.
        Cursor cursor = db().query("select v.chapterID, c.chaptertName, c.chapterOrder, v.videoID, v.videoName, v.cwareID, "
                        + "v.isDownload, v.path, v.size, v.downloadSize, v.videoOrder, v.length, v.BackType, v.vID, v.roomNum, v.liveDownUrl "
                        + "from download_video v left join download_chapter c on c.uid = v.uid and c.cwID = v.cwID and c.chapterID = v.chapterID "
                        + "where v.cwID = ? and v.uid = ? and v.type = ? and " + condition
                        + " order by c.chapterOrder, v.videoOrder, v._id",
                new String[]{cwID, uid, type});
        if (cursor == null) {
            return new ArrayList<>();
        }
        while (cursor.moveToNext()) {
            String chapterID = cursor.getString(0);
            // Videos are grouped by chapterID, and all videos with a null chapterID go into one
            // part whose ID is null.
            VideoPart part = parts.get(chapterID);
            if (part == null) {
                part = new VideoPart();
                part.setPartID(chapterID);
                part.setPartName(cursor.getString(1));
                part.setOrder(cursor.getString(2));
                part.setCwID(cwID);
                part.setCwareID(cursor.getString(5));
                part.setVideoList(new ArrayList<Video>());
                parts.put(chapterID, part);
            }
            Video video = new Video();
            video.setCwID(cwID);
            video.setCwareID(cursor.getString(5));
            video.setChapterID(chapterID);
            video.setVideoID(cursor.getString(3));
            video.setVideoName(cursor.getString(4));
            video.setDisplayName(video.getVideoName());
            int isDownload = cursor.getInt(6);
            long size = cursor.getLong(8);
            long downloadSize = cursor.getLong(9);
            video.setDownloadPath(cursor.getString(7));
            video.setFileSize(size);
            video.setDownloadSize(isDownload == 1 ? size : downloadSize);
            video.setDownloadStatus(isDownload == 1 ? 1 : 4);
            video.setPercent(isDownload == 1 ? 100 : (size > 0 ? (int) (downloadSize * 100 / size) : 0));
            video.setVideoOrder(cursor.getString(10));
            video.setLength(cursor.getInt(11));
            video.setBackType(cursor.getString(12));
            video.setvID(cursor.getString(13));
            video.setRoomNum(cursor.getString(14));
            video.setLiveDownUrl(cursor.getString(15));
            // type must be numeric text here, or parseInt throws NumberFormatException.
            int mediaType = Integer.parseInt(type);
            video.setMediaType(mediaType);
            video.setDownloadIndex(new CwareArgs(cwID, video.getVideoID(), type));
            part.getVideoList().add(video);
        }
        cursor.close();
        return new ArrayList<>(parts.values());
    }

    /** 课件下已下载完成的章节和视频 */
    public static ArrayList<VideoPart> getDownloadedVideoParts(String cwID, String uid, String type) {
        return loadVideoParts(cwID, uid, type, "v.isDownload = 1");
    }

    /** 未下载完成的视频，按 课件、章节、视频 依次排成一个列表 */
    public static ArrayList<Object> getDownloadingList(String uid, String type) {
        ArrayList<Object> items = new ArrayList<>();
        // The cware query has no table alias, so this is the unaliased form of the filter passed
        // with the v. prefix below.
        String condition = "(isDownload is null or isDownload <> 1)";
        for (Cware cware : loadCwares(uid, type, condition)) {
            items.add(cware);
            // Builds one flat list in display order, such as cware, part, video, video, part,
            // video, then the next cware.
            for (VideoPart part : loadVideoParts(cware.getCwID(), uid, type, "(v.isDownload is null or v.isDownload <> 1)")) {
                items.add(part);
                items.addAll(part.getVideoList());
            }
        }
        return items;
    }
}
