/*
 * Reads and writes the cached course catalogue in the local course database, as video rows and
 * chapter rows keyed by a course id (cwID). Reads turn cursor rows into Video objects and stamp
 * them with the caller's course and courseware ids. Each Video then passes through
 * CourseCacheUtils, which attaches download state according to flag. getVideoParts drives the list
 * path: it loads a course's chapters with chapterType "0" and, for each one, calls
 * listVideosByChapter, which also fetches the resume position from LastPositionDao. Writes use
 * update-then-insert on the row's key, and the chapterType helpers rewrite that column across the
 * whole chapter table.
 */
package com.obdera.accmobile.hlsplayer.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.accmobile.course.cache.CourseCacheUtils;
import com.obdera.accmobile.course.cache.CourseDatabaseManager;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * Only static members and no fields besides the log tag, so no connection or cursor is held
 * between calls; each call fetches CourseDatabaseManager.getInstance() itself.
 */
public class VideoDao {
    /**
     * Tag passed to Logger.log by the two readers that catch and log query failures.
     */
    private static final String TAG = "p";

    /**
     * 获取第一节课程数据
     *
     * @param cwareId course ware id
     * @param cwId    course id
     * @return first video
     */
    public static Video getFirstVideo(String cwId, String cwareId, int flag) {
        Cursor cursor = null;
        Video video = null;
        // Rows sort by videoOrder and then by _id, so rows with equal videoOrder keep insertion
        // order. LIMIT 0,1 returns at most one row, so the loop below runs once or not at all.
        // Only cwID filters the query; cwareId is copied onto the result, not matched.
        String sql =
                "SELECT videoID, videoname, length, audiourl, videourl, videoHDurl, audiozipurl, videozipurl, videoHDzipurl, "
                    + "demotype, chapterid, videotype, videoOrder, modTime,BackType,vID,roomNum,liveDownUrl FROM video WHERE cwID = ? " + "ORDER BY videoOrder, _id ASC "
                    + " LIMIT 0,1";

        cursor = CourseDatabaseManager.getInstance().query(sql, new String[] {cwId});
        int count = cursor.getCount();
        // With no matching row the method returns null without calling CourseCacheUtils.
        if (count > 0) {
            while (cursor.moveToNext()) {
                video = new Video();
                video.setVideoID(cursor.getString(cursor.getColumnIndex("videoID")));
                video.setCwID(cwId);
                video.setCwareID(cwareId);
                video.setVideoName(cursor.getString(cursor.getColumnIndex("videoname")));
                video.setLength(cursor.getInt(cursor.getColumnIndex("length")));
                video.setAudioUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("audiourl"))));
                video.setVideoUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videourl"))));
                video.setVideoHDUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videoHDurl"))));
                video.setVideoOrder(nullToEmpty(cursor.getString(cursor.getColumnIndex("videoOrder"))));
                video.setZipAudioUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("audiozipurl"))));
                video.setZipVideoUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videozipurl"))));
                video.setZipVideoHDUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videoHDzipurl"))));
                video.setDemotype(cursor.getString(cursor.getColumnIndex("demotype")));
                video.setVideoType(cursor.getString(cursor.getColumnIndex("videotype")));
                video.setModTime(cursor.getString(cursor.getColumnIndex("modTime")));
                video.setChapterID(cursor.getString(cursor.getColumnIndex("chapterid")));
                video.setBackType(cursor.getString(cursor.getColumnIndex("BackType")));
                video.setvID(cursor.getString(cursor.getColumnIndex("vID")));
                video.setRoomNum(cursor.getString(cursor.getColumnIndex("roomNum")));
                video.setLiveDownUrl(cursor.getString(cursor.getColumnIndex("liveDownUrl")));
                // The download lookup's return value replaces video, so whatever loadDownloadInfo
                // returns for this flag is what the caller receives.
                video = CourseCacheUtils.loadDownloadInfo(video, flag);
            }
        }
        cursor.close();
        return video;

    }

    /**
     * 根据课程id和视频id获取某一节课
     *
     * @param cwId    course id
     * @param cwareId course ware id
     * @param videoId video id
     * @return video
     */
    public static Video getVideo(String cwId, String cwareId, String videoId, int flag) {
        Cursor cursor = null;
        Video video = null;
        // Matches on both cwID and videoID. If several rows share that pair, the loop overwrites
        // video on each row, and the last row in videoOrder, _id order is returned.
        String sql =
                "SELECT videoID, videoname, length, audiourl, videourl, videoHDurl, audiozipurl, videozipurl, videoHDzipurl, "
                    + "demotype, chapterid, videotype, videoOrder, modTime,BackType,vID,roomNum,liveDownUrl FROM video WHERE cwID = ? AND videoID = ? " + "ORDER BY videoOrder, _id ASC";

        cursor = CourseDatabaseManager.getInstance().query(sql, new String[] {cwId, videoId});
        int count = cursor.getCount();
        if (count > 0) {
            while (cursor.moveToNext()) {
                video = new Video();
                // The id comes from the argument after StringUtil2.normalize, not from the stored
                // column, so it may differ from the raw videoID in the table.
                video.setVideoID(StringUtil2.normalize(videoId));
                video.setCwID(cwId);
                video.setCwareID(cwareId);
                video.setVideoName(cursor.getString(cursor.getColumnIndex("videoname")));
                video.setLength(cursor.getInt(cursor.getColumnIndex("length")));
                video.setAudioUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("audiourl"))));
                video.setVideoUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videourl"))));
                // Unlike the other readers, videoOrder is set without nullToEmpty, so a NULL
                // column gives a null order here.
                video.setVideoOrder(cursor.getString(cursor.getColumnIndex("videoOrder")));
                video.setVideoHDUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videoHDurl"))));
                video.setZipAudioUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("audiozipurl"))));
                video.setZipVideoUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videozipurl"))));
                video.setZipVideoHDUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videoHDzipurl"))));
                video.setDemotype(cursor.getString(cursor.getColumnIndex("demotype")));
                video.setVideoType(cursor.getString(cursor.getColumnIndex("videotype")));
                video.setChapterID(cursor.getString(cursor.getColumnIndex("chapterid")));
                video.setModTime(cursor.getString(cursor.getColumnIndex("modTime")));
                video.setBackType(cursor.getString(cursor.getColumnIndex("BackType")));
                video.setvID(cursor.getString(cursor.getColumnIndex("vID")));
                video.setRoomNum(cursor.getString(cursor.getColumnIndex("roomNum")));
                video.setLiveDownUrl(cursor.getString(cursor.getColumnIndex("liveDownUrl")));
                video = CourseCacheUtils.loadDownloadInfo(video, flag);
            }
        }
        cursor.close();
        return video;

    }

    /**
     * 根据视频id获取视频名称
     *
     * @param videoId video id
     * @param cwId    course id
     * @return video name
     */
    public static String getVideoName(String videoId, String cwId) {
        Cursor cursor = null;
        String videoName = null;
        try {
            String sql = "select distinct videoname from video where videoID = ? and cwID = ?";
            // cwId is trimmed before matching, so surrounding spaces in it are ignored, but
            // videoId is matched as given. A null cwId throws here; the catch below swallows it
            // and the method returns null.
            cursor = CourseDatabaseManager.getInstance().query(sql, new String[] {videoId, cwId.trim()});
            // DISTINCT collapses duplicate names. If matching rows carry different names, only the
            // first returned row is used; no match leaves the result null.
            if (cursor.getCount() > 0 && cursor.moveToFirst()) {
                videoName = cursor.getString(cursor.getColumnIndex("videoname"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoName;
    }

    /**
     * 根据课程id和章id获取课程list数据
     *
     * @param cwId    course id
     * @param cwareId course ware id
     * @param chapterId chapter id
     * @return video list
     */
    public static ArrayList<Video> listVideosByChapter(String cwId, String cwareId, String chapterId, int flag, boolean isSearchDNum) {
        Cursor cursor = null;
        // The list is created up front, so callers always get a non-null list, which is empty when
        // nothing matches or the query fails before the first row.
        ArrayList<Video> videoList = new ArrayList<Video>();
        Video video;
        String sql =
                "SELECT videoID, videoname, length, audiourl, videourl, videoHDurl, audiozipurl, videozipurl, videoHDzipurl, "
                    + "demotype, chapterid, videotype, videoOrder, modTime, BackType, vID, roomNum, liveDownUrl FROM video WHERE cwID = ? AND chapterid = ? " + "ORDER BY videoOrder, _id ASC";
        try {
            cursor = CourseDatabaseManager.getInstance().query(sql, new String[] {cwId, chapterId});
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    video = new Video();
                    // The raw id is kept in a local because the resume-position lookup below uses
                    // it as stored, while the Video gets the normalized form.
                    String videoID = cursor.getString(cursor.getColumnIndex("videoID"));
                    video.setVideoID(StringUtil2.normalize(videoID));
                    video.setCwID(cwId);
                    video.setCwareID(cwareId);
                    video.setVideoName(cursor.getString(cursor.getColumnIndex("videoname")));
                    video.setLength(cursor.getInt(cursor.getColumnIndex("length")));
                    video.setAudioUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("audiourl"))));
                    video.setVideoUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videourl"))));
                    video.setVideoHDUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videoHDurl"))));
                    video.setVideoOrder(nullToEmpty(cursor.getString(cursor.getColumnIndex("videoOrder"))));
                    video.setZipAudioUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("audiozipurl"))));
                    video.setZipVideoUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videozipurl"))));
                    video.setZipVideoHDUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videoHDzipurl"))));
                    video.setDemotype(cursor.getString(cursor.getColumnIndex("demotype")));
                    video.setVideoType(cursor.getString(cursor.getColumnIndex("videotype")));
                    video.setBackType(cursor.getString(cursor.getColumnIndex("BackType")));
                    video.setvID(cursor.getString(cursor.getColumnIndex("vID")));
                    video.setRoomNum(cursor.getString(cursor.getColumnIndex("roomNum")));
                    video.setLiveDownUrl(cursor.getString(cursor.getColumnIndex("liveDownUrl")));
                    // isSearchDNum chooses the lookup: loadDownloadedOnly when true,
                    // loadDownloadInfo otherwise. A null return from either skips this row, so it
                    // never reaches videoList.
                    video = isSearchDNum ? CourseCacheUtils.loadDownloadedOnly(video, flag) : CourseCacheUtils.loadDownloadInfo(video, flag);
                    if (video != null) {
                        // These fields are set only after the download lookup, on the object it
                        // returned. chapterID comes from the argument rather than the chapterid
                        // column, and lastPosition from a separate query per video.
                        video.setModTime(cursor.getString(cursor.getColumnIndex("modTime")));
                        video.setLastPosition(LastPositionDao.getNextBeginTime(cwId, videoID));
                        video.setChapterID(chapterId);
                        videoList.add(video);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log(TAG, "selectVideo: error == " + e.toString());
        } finally {
            // Closing in finally covers both the normal path and a caught failure.
            if (cursor != null)
                cursor.close();
        }
        return videoList;

    }

    /**
     * 课程列表离线数据加载
     *
     * @param cwId    course id
     * @param cwareID course ware id
     * @return chapter list
     */
    public static ArrayList<VideoPart> getVideoParts(String cwId, String cwareID, boolean isSearchDNum, int flag) {
        Cursor cursor = null;
        // parts stays null unless at least one chapter row matches, so callers must handle null as
        // well as an empty list. The list is empty when isSearchDNum filters out every chapter.
        ArrayList<VideoPart> parts = null;
        VideoPart part;
        String sql =
                "SELECT DISTINCT cwID, chapterorder, chapterid, chaptertname, outchapterID FROM chapter WHERE cwID = "
                    + "? and chapterType = ?";
        try {
            // Only chapter rows whose chapterType equals "0" are loaded; saveChapter and the
            // chapterType helpers below write this column.
            cursor = CourseDatabaseManager.getInstance().query(sql, new String[] {cwId, "0"});
            if ((cursor.getCount() > 0) && cursor.moveToFirst()) {
                parts = new ArrayList<VideoPart>();
                do {
                    part = new VideoPart();
                    part.setCwID(cursor.getString(cursor.getColumnIndex("cwID")));
                    part.setOrder(cursor.getString(cursor.getColumnIndex("chapterorder")));
                    part.setPartID(cursor.getString(cursor.getColumnIndex("chapterid")));
                    part.setPartName(cursor.getString(cursor.getColumnIndex("chaptertname")));
                    part.setOutchapterID(cursor.getString(cursor.getColumnIndex("outchapterID")));
                    // Each chapter runs its own video query while this cursor is still open, so a
                    // course with N chapters costs N+1 queries. Failures inside that call are
                    // logged there and still yield a list, so one bad chapter does not end this
                    // loop.
                    List<Video> videos = listVideosByChapter(cwId, cwareID, part.getPartID(), flag, isSearchDNum);
                    part.setVideoList(videos);
                    // Without isSearchDNum every chapter is kept, even one with no videos; with
                    // it, a chapter is kept only if at least one video survived. Example: chapters
                    // with 3, 0 and 2 videos give 3 parts normally and 2 parts when isSearchDNum
                    // is true.
                    if (!isSearchDNum || (videos != null && videos.size() > 0)) {
                        parts.add(part);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // On a failure the chapters collected so far are returned, or null if none had been
            // read yet.
            Logger.log(TAG, "selectPart: error == " + e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return parts;

    }

    /**
     * 保存课程数据
     *
     * @param video video info
     */
    public static void saveVideo(Video video) {
        // A null video is ignored and nothing is written.
        if (video != null) {
            // The order matches the update clause below: videoID first, then cwID.
            String[] whereArgs = new String[] {video.getVideoID(), video.getCwID()};
            String table = "video";
            ContentValues values = new ContentValues();

            values.put("cwID", video.getCwID());
            values.put("videoname", video.getVideoName());
            // pointname, pointid and title are stored, but none of the readers in this class
            // select them.
            values.put("pointname", video.getPointname());
            values.put("demotype", video.getDemotype());
            values.put("pointid", video.getPointid());
            values.put("videoOrder", video.getVideoOrder());
            values.put("videozipurl", video.getZipVideoUrl());
            values.put("videoHDzipurl", video.getZipVideoHDUrl());
            values.put("chapterid", video.getChapterID());
            values.put("audiourl", video.getAudioUrl());
            values.put("videourl", video.getVideoUrl());
            values.put("modTime", video.getModTime());
            values.put("title", video.getTitle());
            values.put("audiozipurl", video.getZipAudioUrl());
            values.put("videoID", video.getVideoID());
            values.put("videoHDurl", video.getVideoHDUrl());
            values.put("length", video.getLength());
            values.put("videotype", video.getVideoType());
            values.put("BackType", video.getBackType());
            values.put("vID", video.getvID());
            values.put("roomNum", video.getRoomNum());
            values.put("liveDownUrl", video.getLiveDownUrl());

            // Update every row with this videoID and cwID, and insert only when the update reports
            // no row changed. If several rows already share the key, all are overwritten and none
            // is added.
            if (CourseDatabaseManager.getInstance().update(table, values, "videoID = ? and cwID = ?", whereArgs) <= 0) {
                CourseDatabaseManager.getInstance().insert("video", null, values);
            }
        }
    }

    /**
     * 保存章节数据
     *
     * @param chapter     chapter info
     * @param chapterType chapter type
     */
    public static void saveChapter(VideoPart chapter, String chapterType) {
        if (chapter != null) {
            // The key is cwID plus chapterid, in the same order as the where clause below.
            String[] whereArgs = new String[] {chapter.getCwID(), chapter.getPartID()};
            String table = "chapter";
            ContentValues values = new ContentValues();

            values.put("cwID", chapter.getCwID());
            values.put("chapterorder", chapter.getOrder());
            values.put("chapterid", chapter.getPartID());
            values.put("chaptertname", chapter.getPartName());
            values.put("outchapterID", chapter.getOutchapterID());
            // getVideoParts lists only chapters stored with chapterType "0", so a chapter saved
            // with another type is kept but not listed.
            values.put("chapterType", chapterType);
            // Same update-then-insert pattern as saveVideo: a new row appears only when no
            // existing row matched the key.
            if (CourseDatabaseManager.getInstance().update(table, values, "cwID = ? and chapterid = ?", whereArgs) <= 0) {
                CourseDatabaseManager.getInstance().insert("chapter", null, values);
            }
        }
    }

    /**
     * 根据课程id删除数据
     *
     * @param cwId course id
     */
    public static void deleteCourseData(String cwId) {
        String whereArgs[] = new String[] {cwId};
        // Both statements bind the same single argument. Chapter rows are removed first, then
        // video rows, each as a separate statement.
        CourseDatabaseManager.getInstance().execSql("delete from chapter where cwID = ?", (Object[]) whereArgs);
        CourseDatabaseManager.getInstance().execSql("delete from video where cwID = ?", (Object[]) whereArgs);
    }

    /**
     * 判断chapter表中是否有非空的chapterType数据
     *
     * @return result
     */
    public static boolean hasChapterType() {
        boolean hasChapterType = false;
        // Reads chapterType from every row of every course, and the scan stops at the first
        // non-empty value. TextUtils.isEmpty counts only null and "" as empty, so "0" counts as
        // present. After resetChapterType, any table with at least one row returns true; an empty
        // table returns false.
        Cursor cursor = CourseDatabaseManager.getInstance().query("select chapterType from chapter", null);
        int count = cursor.getCount();
        if (count > 0) {
            while (cursor.moveToNext()) {
                String chapterType = cursor.getString(cursor.getColumnIndex("chapterType"));
                if (!TextUtils.isEmpty(chapterType)) {
                    hasChapterType = true;
                    break;
                }
            }
        }
        cursor.close();
        return hasChapterType;
    }

    /**
     * 重置数据库中chapterType字段数据
     */
    public static void resetChapterType() {
        // With no where clause, this sets chapterType to 0 on every chapter row of every course.
        CourseDatabaseManager.getInstance().execSql("update chapter set chapterType = 0");
    }

    /**
     * 更新数据库中chapterType字段数据
     */
    public static void updateChapterType(String chapterType) {
        // Also unfiltered: all chapter rows get the given value, bound as a parameter rather than
        // spliced into the SQL.
        String sql = "update chapter set chapterType = ?";
        CourseDatabaseManager.getInstance().execSql(sql, new Object[] {chapterType});
    }

    /**
     * Returns an empty string if the provided argument is null or empty.
     *
     * @param str
     *            input string.
     * @return empty string if null.
     */
    public static String nullToEmpty(String str) {
        // Example: null and "" both become "", while a single space is not empty to TextUtils and
        // is returned unchanged.
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
