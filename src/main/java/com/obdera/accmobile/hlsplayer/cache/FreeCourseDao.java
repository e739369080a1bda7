/*
 * Static helpers that read and write two local tables through the CourseDatabaseManager singleton:
 * chapter_free, keyed by cwID, chapterid and chapterType, and video_free, keyed by cwID, videoID
 * and freeType. Each save method first updates the row matching its key columns and inserts only
 * when no row changed, so saving the same item twice still leaves a single row. Each reader runs a
 * raw query, maps every cursor row to a Video, VideoPart or PointChapter, closes the cursor and
 * returns the result. The chapter readers call listChapterVideos once per chapter row, and the
 * point-chapter readers then call PointDao to attach knowledge points to those videos. The type
 * values "0" and "1" split both tables into two row sets, and the two delete methods clear one set
 * at a time across every course.
 */
package com.obdera.accmobile.hlsplayer.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.obdera.accmobile.course.cache.CourseDatabaseManager;
import com.obdera.accmobile.course.entity.Video;
import com.obdera.accmobile.course.entity.VideoPart;
import com.obdera.accmobile.hlsplayer.entity.PointChapter;
import com.obdera.accmobile.hlsplayer.entity.PointVideo;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

public class FreeCourseDao {

    /**
     * Maps both null and "" to "", so every URL field filled through this helper is non-null on
     * the returned Video even when the column is NULL.
     */
    public static String nullToEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * @param demoType  0:章节下所有视频；1：只要免费视频
     * @param isQZ      为true时忽略demoType，按videoID分组取出章节下视频
     */
    public static ArrayList<Video> listChapterVideos(String cwID, String chapterid, String demoType, boolean isQZ) {
        // Builds one of two queries and maps each row to a Video. The list is never null, so
        // callers get an empty list when the chapter has no matching rows.
        Cursor cursor;
        String sql;
        String[] selectionArgs;
        // With isQZ the freeType filter is dropped and GROUP BY videoID keeps one row per video,
        // so a video saved under both freeType values appears once. Its other columns then come
        // from one of the duplicate rows.
        if (isQZ) {
            sql = "SELECT videoID, videoname, length, audiourl, videourl, videoHDurl, audiozipurl, videozipurl, " +
                    "videoHDzipurl, demotype, chapterid, videotype, videoOrder, modTime " +
                    "FROM video_free WHERE cwID = ? AND chapterid = ? GROUP BY videoID ORDER BY videoOrder, _id ASC";
            selectionArgs = new String[]{cwID, chapterid};
        } else {
            // ORDER BY videoOrder, then _id, keeps rows with equal videoOrder in insertion order.
            sql = "SELECT videoID, videoname, length, audiourl, videourl, videoHDurl, audiozipurl, videozipurl, videoHDzipurl, " +
                    "demotype, chapterid, videotype, videoOrder, modTime " +
                    "FROM video_free WHERE cwID = ? AND chapterid = ? AND freeType = ? ORDER BY videoOrder, _id ASC";
            selectionArgs = new String[]{cwID, chapterid, demoType};
        }
        ArrayList<Video> videos = new ArrayList<>();
        cursor = CourseDatabaseManager.getInstance().query(sql, selectionArgs);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Video video = new Video();
                // The videoID is passed through StringUtil2.normalize, while cwID and chapterID
                // are copied from the arguments rather than read from the row. The videoOrder
                // column is selected but not set on the Video.
                video.setVideoID(StringUtil2.normalize(cursor.getString(cursor.getColumnIndex("videoID"))));
                video.setCwID(cwID);
                video.setChapterID(chapterid);
                video.setVideoName(cursor.getString(cursor.getColumnIndex("videoname")));
                video.setLength(cursor.getInt(cursor.getColumnIndex("length")));
                video.setAudioUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("audiourl"))));
                video.setVideoUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videourl"))));
                video.setVideoHDUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videoHDurl"))));
                video.setZipAudioUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("audiozipurl"))));
                video.setZipVideoUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videozipurl"))));
                video.setZipVideoHDUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videoHDzipurl"))));
                video.setDemotype(cursor.getString(cursor.getColumnIndex("demotype")));
                video.setVideoType(cursor.getString(cursor.getColumnIndex("videotype")));
                video.setModTime(cursor.getString(cursor.getColumnIndex("modTime")));
                videos.add(video);
            }
        }
        cursor.close();
        return videos;
    }

    /**
     * Reads the chapterType "0" chapters of a course and returns null, not an empty list, when
     * there are none. With no ORDER BY, parts come in whatever order SQLite returns them.
     */
    public static ArrayList<VideoPart> listPartsWithVideos(String cwID, boolean isQZ) {
        ArrayList<VideoPart> parts = null;
        String selectionArgs[] = new String[]{cwID, "0"};
        Cursor cursor = CourseDatabaseManager.getInstance().query(
                "SELECT cwID, chapterorder, chapterid, chaptertname, outchapterID FROM chapter_free WHERE cwID = ? and chapterType = ?",
                selectionArgs);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                parts = new ArrayList<>();
                do {
                    VideoPart part = new VideoPart();
                    part.setCwID(cursor.getString(cursor.getColumnIndex("cwID")));
                    part.setOrder(cursor.getString(cursor.getColumnIndex("chapterorder")));
                    part.setPartID(cursor.getString(cursor.getColumnIndex("chapterid")));
                    part.setPartName(cursor.getString(cursor.getColumnIndex("chaptertname")));
                    part.setOutchapterID(cursor.getString(cursor.getColumnIndex("outchapterID")));

                    // Videos are fetched with demoType "0", or grouped by videoID when isQZ is
                    // set.
                    ArrayList<Video> videoList = listChapterVideos(cwID, part.getPartID(), "0", isQZ);
                    // Only under isQZ is a part marked with demotype "1", and only when at least
                    // one of its videos has demotype "1". For example, videos with demotypes "0",
                    // "1", "0" stop the loop at the second video and mark the part "1". Otherwise
                    // the part's demotype is left unset.
                    if (isQZ) {
                        if (videoList != null && videoList.size() > 0) {
                            for (Video video : videoList) {
                                if ("1".equals(video.getDemotype())) {
                                    part.setDemotype("1");
                                    break;
                                }
                            }
                        }
                    }
                    part.setVideoList(videoList);
                    parts.add(part);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return parts;
    }

    /**
     * Removes every chapter_free row of the given type for all courses, not just one cwID.
     */
    public static void deleteChaptersByType(String chapterType) {
        String sql = "delete from chapter_free where chapterType = ?";
        Object args[] = new String[]{chapterType};
        CourseDatabaseManager.getInstance().execSql(sql, args);
    }

    /**
     * Removes every video_free row of the given freeType for all courses.
     */
    public static void deleteVideosByFreeType(String freeType) {
        String sql = "delete from video_free where freeType = ?";
        Object args[] = new String[]{freeType};
        CourseDatabaseManager.getInstance().execSql(sql, args);
    }

    /**
     * Upserts a video under the given freeType, and a null video is ignored. The zip URL columns
     * are not among the values, so an update leaves whatever they already hold.
     */
    public static void saveFreeVideo(Video video, String freeType) {
        if (video == null) {
            return;
        }
        String whereClause = "cwID = ? and videoID = ? and freeType = ?";
        String[] whereArgs = new String[]{video.getCwID(), video.getVideoID(), freeType};
        ContentValues contentValues = new ContentValues();
        contentValues.put("cwID", video.getCwID());
        contentValues.put("videoname", video.getVideoName());
        contentValues.put("demotype", video.getDemotype());
        contentValues.put("videoOrder", video.getVideoOrder());
        contentValues.put("chapterid", video.getChapterID());
        contentValues.put("modTime", video.getModTime());
        contentValues.put("audiourl", video.getAudioUrl());
        contentValues.put("videourl", video.getVideoUrl());
        contentValues.put("videoHDurl", video.getVideoHDUrl());
        contentValues.put("videoID", video.getVideoID());
        contentValues.put("freeType", freeType);
        contentValues.put("videotype", video.getVideoType());
        contentValues.put("length", video.getLength());
        // update returns the number of rows changed. Zero means no row matched the three key
        // columns, so the same values are inserted instead, and any existing duplicates are all
        // overwritten.
        int result = CourseDatabaseManager.getInstance().update("video_free", contentValues, whereClause, whereArgs);
        if (result <= 0) {
            CourseDatabaseManager.getInstance().insert("video_free", null, contentValues);
        }
    }

    /**
     * Upserts a chapter under the given chapterType, and a null part is ignored. The match uses
     * cwID, chapterid and chapterType, so the same chapter can exist once per type.
     */
    public static void saveFreePart(VideoPart part, String chapterType) {
        if (part == null) {
            return;
        }
        String whereClause = "cwID = ? and chapterid = ? and chapterType = ?";
        String[] whereArgs = new String[]{part.getCwID(), part.getPartID(), chapterType};
        ContentValues contentValues = new ContentValues();
        contentValues.put("cwID", part.getCwID());
        contentValues.put("chapterorder", part.getOrder());
        contentValues.put("chapterid", part.getPartID());
        contentValues.put("chaptertname", part.getPartName());
        contentValues.put("outchapterID", part.getOutchapterID());
        contentValues.put("chapterType", chapterType);
        int result = CourseDatabaseManager.getInstance().update("chapter_free", contentValues, whereClause, whereArgs);
        if (result <= 0) {
            CourseDatabaseManager.getInstance().insert("chapter_free", null, contentValues);
        }
    }

    /**
     * 获取免费视频
     */
    public static Video findFreeVideo(String cwID, String videoID) {
        // Looks only at freeType 1 rows and returns null when none match. If several rows match,
        // each one overwrites video, so the last in videoOrder/_id order is returned.
        Video video = null;
        String sql = "SELECT videoID, videoname, length, audiourl, videourl, videoHDurl, audiozipurl, videozipurl, " +
                "videoHDzipurl, demotype, chapterid, videotype, videoOrder, modTime " +
                "FROM video_free WHERE cwID = ? AND videoID = ? AND freeType = 1 ORDER BY videoOrder, _id ASC";
        String[] selectionArgs = new String[]{cwID, videoID};
        Cursor cursor = CourseDatabaseManager.getInstance().query(sql, selectionArgs);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                video = new Video();
                // The videoID comes from the argument, normalized, rather than from the row. The
                // chapterID is read from the row.
                video.setVideoID(StringUtil2.normalize(videoID));
                video.setCwID(cwID);
                video.setChapterID(cursor.getString(cursor.getColumnIndex("chapterid")));
                video.setVideoName(cursor.getString(cursor.getColumnIndex("videoname")));
                video.setLength(cursor.getInt(cursor.getColumnIndex("length")));
                video.setAudioUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("audiourl"))));
                video.setVideoUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videourl"))));
                video.setVideoHDUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videoHDurl"))));
                video.setZipAudioUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("audiozipurl"))));
                video.setZipVideoUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videozipurl"))));
                video.setZipVideoHDUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videoHDzipurl"))));
                video.setDemotype(cursor.getString(cursor.getColumnIndex("demotype")));
                video.setVideoType(cursor.getString(cursor.getColumnIndex("videotype")));
                video.setModTime(cursor.getString(cursor.getColumnIndex("modTime")));
            }
        }
        cursor.close();
        return video;
    }

    /**
     * 获取限免课程
     */
    public static Video findFirstFreeVideo(String cwId) {
        // Returns the freeType 1 video with the lowest videoOrder (ties broken by _id) through
        // "limit 0,1", or null. Unlike findFreeVideo, the videoID is taken from the row without
        // normalizing.
        Video video = null;
        String sql = "SELECT videoID, videoname, length, audiourl, videourl, videoHDurl, audiozipurl, videozipurl, " +
                "videoHDzipurl, demotype, chapterid, videotype, videoOrder, modTime " +
                "FROM video_free WHERE cwID = ? AND freeType = 1 ORDER BY videoOrder, _id ASC limit 0,1";
        String[] selectionArgs = new String[]{cwId};
        Cursor cursor = CourseDatabaseManager.getInstance().query(sql, selectionArgs);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                video = new Video();
                video.setChapterID(cursor.getString(cursor.getColumnIndex("chapterid")));
                video.setVideoID(cursor.getString(cursor.getColumnIndex("videoID")));
                video.setCwID(cwId);
                video.setVideoName(cursor.getString(cursor.getColumnIndex("videoname")));
                video.setLength(cursor.getInt(cursor.getColumnIndex("length")));
                video.setAudioUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("audiourl"))));
                video.setVideoUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videourl"))));
                video.setVideoHDUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videoHDurl"))));
                video.setZipAudioUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("audiozipurl"))));
                video.setZipVideoUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videozipurl"))));
                video.setZipVideoHDUrl(nullToEmpty(cursor.getString(cursor.getColumnIndex("videoHDzipurl"))));
                video.setDemotype(cursor.getString(cursor.getColumnIndex("demotype")));
                video.setVideoType(cursor.getString(cursor.getColumnIndex("videotype")));
                video.setModTime(cursor.getString(cursor.getColumnIndex("modTime")));
            }
        }
        cursor.close();
        return video;
    }

    /**
     * 获取指定课程下限免章节及其限免课程
     */
    public static ArrayList<VideoPart> listType1Parts(String cwID) {
        // Reads the chapterType "1" chapters of a course, or null when there are none. Each part
        // is forced to demotype "1" and filled only with its freeType "1" videos.
        ArrayList<VideoPart> parts = null;
        String selectionArgs[] = new String[]{cwID, "1"};
        Cursor cursor = CourseDatabaseManager.getInstance().query(
                "SELECT cwID, chapterorder, chapterid, chaptertname, outchapterID FROM chapter_free WHERE cwID = ? and chapterType = ?",
                selectionArgs);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                parts = new ArrayList<>();
                do {
                    VideoPart part = new VideoPart();
                    part.setCwID(cursor.getString(cursor.getColumnIndex("cwID")));
                    part.setOrder(cursor.getString(cursor.getColumnIndex("chapterorder")));
                    part.setPartID(cursor.getString(cursor.getColumnIndex("chapterid")));
                    part.setPartName(cursor.getString(cursor.getColumnIndex("chaptertname")));
                    part.setOutchapterID(cursor.getString(cursor.getColumnIndex("outchapterID")));
                    part.setDemotype("1");
                    ArrayList<Video> videoList = listChapterVideos(cwID, part.getPartID(),  "1", false);
                    part.setVideoList(videoList);
                    parts.add(part);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return parts;
    }

    /**
     * 获取指定课程下限免章节
     */
    public static ArrayList<PointChapter> listPointChaptersDemo(String cwID) {
        // Builds one PointChapter per chapterType "1" chapter, and returns null when there are
        // none. A chapter with no free videos gets no point list set at all.
        ArrayList<PointChapter> chapters = null;
        String selectionArgs[] = new String[]{cwID, "1"};
        Cursor cursor = CourseDatabaseManager.getInstance().query(
                "SELECT cwID, chapterorder, chapterid, chaptertname, outchapterID FROM chapter_free WHERE cwID = ? and chapterType = ?",
                selectionArgs);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                chapters = new ArrayList<>();
                do {
                    PointChapter chapter = new PointChapter();
                    chapter.setCwID(cursor.getString(cursor.getColumnIndex("cwID")));
                    chapter.setChapterid(cursor.getString(cursor.getColumnIndex("chapterid")));
                    chapter.setChaptertname(cursor.getString(cursor.getColumnIndex("chaptertname")));
                    ArrayList<Video> videoList = listChapterVideos(cwID, chapter.getChapterid(),  "1", false);
                    // Points of every free video in the chapter are merged into one list, in video
                    // order. The chapter is marked "1" only when at least one point was found, so
                    // a chapter whose videos have no points keeps an empty list and no demo type.
                    if(videoList != null && videoList.size() > 0) {
                        List<PointVideo> pointVideoList = new ArrayList<>();
                        for(Video video : videoList){
                            List<PointVideo> videoPoints = PointDao.listPointVideosByVideo(video.getVideoID(),chapter.getChapterid(), cwID);
                            if(videoPoints != null){
                                pointVideoList.addAll(videoPoints);
                            }
                        }
                        if(pointVideoList.size() > 0){
                            chapter.setDomeType("1");
                        }
                        chapter.setPointVideos(pointVideoList);
                    }
                    chapters.add(chapter);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return chapters;
    }

    /**
     * 获取指定课程下所有章节
     */
    public static ArrayList<PointChapter> listPointChaptersNoDemo(String cwID) {
        // Reads the chapterType "0" chapters, but its videos still come from the freeType "1" rows
        // through listChapterVideos. Returns null when no chapter matches.
        ArrayList<PointChapter> chapters = null;
        String selectionArgs[] = new String[]{cwID, "0"};
        Cursor cursor = CourseDatabaseManager.getInstance().query(
                "SELECT cwID, chapterorder, chapterid, chaptertname, outchapterID FROM chapter_free WHERE cwID = ? and chapterType = ?",
                selectionArgs);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                chapters = new ArrayList<>();
                do {
                    PointChapter chapter = new PointChapter();
                    chapter.setCwID(cursor.getString(cursor.getColumnIndex("cwID")));
                    chapter.setChapterid(cursor.getString(cursor.getColumnIndex("chapterid")));
                    chapter.setChaptertname(cursor.getString(cursor.getColumnIndex("chaptertname")));
                    ArrayList<Video> videoList = listChapterVideos(cwID, chapter.getChapterid(),  "1", false);
                    if(videoList != null && videoList.size() > 0) {
                        List<PointVideo> pointVideoList = new ArrayList<>();
                        for(Video video : videoList){
                            // listPointVideosNoDemo marks every point "0", and the chapter below
                            // is always set to "0", whether or not points were found.
                            List<PointVideo> videoPoints = PointDao.listPointVideosNoDemo(video.getVideoID(),chapter.getChapterid(), cwID);
                            if(videoPoints != null){
                                pointVideoList.addAll(videoPoints);
                            }
                        }
                        chapter.setPointVideos(pointVideoList);
                    }
                    chapter.setDomeType("0");
                    chapters.add(chapter);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return chapters;
    }



    public static String getDemoType(String cwID, String videoID){
        // Stays "0" when no freeType 1 row exists for the video.
        String demoType = "0";// 0 付费  1 限免 待定   默认为付费课程
        String sql = "SELECT  demotype FROM video_free WHERE cwID = ? AND videoID = ? AND freeType = 1";
        String[] selectionArgs = new String[]{cwID, videoID};
        Cursor cursor = CourseDatabaseManager.getInstance().query(sql, selectionArgs);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                // Column 0 is demotype, the only selected column. With several matching rows, the
                // last one read wins.
                demoType = cursor.getString(0);
            }
        }
        cursor.close();
        return demoType;
    }
}
