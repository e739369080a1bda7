/*
 * Reads and writes knowledge points in VIDEO_POINT, and their chapters as chapterType "1" rows of
 * the chapter table, through CourseDatabaseManager. Saves update on the key columns and insert
 * when nothing changed. Readers map cursor rows to PointVideo and set each point's demoType: "1"
 * when UserSession.isFullAccess() is true, otherwise the value FreeCourseDao.getDemoType finds in
 * video_free. listPointVideosNoDemo is the exception and always sets "0". listChapterPoints lists
 * the chapters and fills each one through listVideoPoints, optionally keeping only points whose
 * video is downloaded.
 */
package com.obdera.accmobile.hlsplayer.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.cache.CourseCacheUtils;
import com.obdera.accmobile.course.cache.CourseDatabaseManager;
import com.obdera.accmobile.hlsplayer.entity.PointChapter;
import com.obdera.accmobile.hlsplayer.entity.PointVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程知识点表 （VIDEO_POINT）
 **/

public class PointDao {

    /**
     * 保存课程知识点章节，cwID 作为更新条件中的课程ID
     */
    public static void saveChapterPoint(PointChapter part, String cwID) {
        // A null part is ignored.
        if (part == null) {
            return;
        }
        // Rows are matched on the cwID argument, but the values write part.getCwID(). When the two
        // differ, the matched row's cwID is replaced.
        String whereClause = "cwID = ? and chapterid = ? and chapterType = ?";
        String[] whereArgs = new String[]{cwID, part.getChapterid(), "1"};
        ContentValues contentValues = new ContentValues();
        contentValues.put("cwID", part.getCwID());
        // The order string is stored as an integer, so a null or non-numeric order throws
        // NumberFormatException before anything is written.
        contentValues.put("chapterorder", Integer.valueOf(part.getOrder()));
        contentValues.put("chapterid", part.getChapterid());
        contentValues.put("chaptertname", part.getChaptertname());
        contentValues.put("outchapterID", "");
        UserSession.isFullAccess();
        // freeorder and chapterType are fixed to "1" and outchapterID to "", so listChapterPoints,
        // which queries chapterType "1", finds every chapter saved here.
        contentValues.put("freeorder", "1");
        contentValues.put("chapterType", "1");
        int result = CourseDatabaseManager.getInstance().update("chapter", contentValues, whereClause, whereArgs);
        if (result <= 0) {
            CourseDatabaseManager.getInstance().insert("chapter", null, contentValues);
        }
    }


    /**
     * 保存知识点视频
     */
    public static void savePointVideo(PointVideo video) {
        // Upserts one point on its four key columns: cwID, chapterid, pointID and videoID. There
        // is no null check, so a null video throws.
        String whereClause = "cwID = ? and  chapterid = ? and pointID = ? and videoID = ?";
        String[] whereArgs = new String[]{video.getCwID(), video.getChapterID(), video.getPointID(), video.getVideoID()};
        ContentValues contentValues = new ContentValues();
        contentValues.put("cwID", video.getCwID());
        contentValues.put("pointName", video.getPointName());
        contentValues.put("pointTime", video.getPointTime());
        contentValues.put("videoID", video.getVideoID());
        contentValues.put("pointTimeEnd", video.getPointTimeEnd());
        contentValues.put("pointID", video.getPointID());
        contentValues.put("chapterid", video.getChapterID());
        contentValues.put("demoType", video.getDemoType());
        int result = CourseDatabaseManager.getInstance().update("VIDEO_POINT", contentValues, whereClause, whereArgs);
        if (result <= 0) {
            CourseDatabaseManager.getInstance().insert("VIDEO_POINT", null, contentValues);
        }
    }

    /**
     * 删除全部知识点视频（不按cwID过滤）
     */
    public static void deleteAllVideoPoints(String cwID) {
        CourseDatabaseManager.getInstance().execSql("delete from VIDEO_POINT");
    }

    /**
     * 获取指定视频知识点，无数据时返回null
     */
    public static List<PointVideo> listPointVideosByVideo(String videoID, String chapterid, String cwID)   {
        // Only pointName, the two times, videoID, pointID and demoType are filled. cwID and
        // chapterID stay unset on each PointVideo.
        final String sql = "SELECT * FROM VIDEO_POINT WHERE cwID = ? AND chapterid = ?" +
                "AND videoID = ?";
        ArrayList<PointVideo> pointVideos = null;
        Cursor cursor = CourseDatabaseManager.getInstance().query(sql, new String[] { cwID, chapterid, videoID });
        if (cursor.getCount() > 0) {
            pointVideos = new ArrayList<>();
            while (cursor.moveToNext()) {
                PointVideo pointVideo = new PointVideo();
                pointVideo.setPointName(cursor.getString(cursor.getColumnIndex("pointName")));
                pointVideo.setPointTime(cursor.getString(cursor.getColumnIndex("pointTime")));
                pointVideo.setVideoID(cursor.getString(cursor.getColumnIndex("videoID")));
                pointVideo.setPointTimeEnd(cursor.getString(cursor.getColumnIndex("pointTimeEnd")));
                pointVideo.setPointID(cursor.getString(cursor.getColumnIndex("pointID")));
                // Under full access every point is "1". Otherwise each row costs one extra
                // video_free query to fetch its demo type.
                if(UserSession.isFullAccess()){
                    pointVideo.setDemoType("1");
                }else{
                    String demoType = FreeCourseDao.getDemoType(cwID, pointVideo.getVideoID());
                    pointVideo.setDemoType(demoType);
                }
                pointVideos.add(pointVideo);
            }
        }
        cursor.close();
        return pointVideos;

    }

    /**
     * 获取全部知识点
     * @param isAllListened 为true时只保留已下载视频的知识点，并跳过没有知识点的章节
     */
    public static ArrayList<PointChapter> listChapterPoints(String cwID, boolean isAllListened) {
        // Returns null when the course has no chapterType "1" chapters. When isAllListened filters
        // out every chapter, it returns an empty list instead.
        ArrayList<PointChapter> chapters = null;
        String selectionArgs[] = new String[]{cwID, "1"};
        Cursor cursor = CourseDatabaseManager.getInstance().query(
                "SELECT cwID, chapterorder, chapterid, chaptertname, outchapterID FROM chapter WHERE cwID = ? and chapterType = ?",
                selectionArgs);
        if (cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                chapters = new ArrayList<>();
                do {
                    PointChapter chapter = new PointChapter();
                    chapter.setCwID(cursor.getString(cursor.getColumnIndex("cwID")));
                    chapter.setChapterid(cursor.getString(cursor.getColumnIndex("chapterid")));
                    chapter.setChaptertname(cursor.getString(cursor.getColumnIndex("chaptertname")));
                    List<PointVideo> videoList = listVideoPoints(cwID, isAllListened, chapter.getChapterid());
                    // Only when not in full access is a chapter marked "1", and only if some point
                    // is "1". Under full access every point is "1", but the chapter's demo type is
                    // left unset.
                    if(!UserSession.isFullAccess() && videoList != null){
                        if(videoList.size() > 0) {
                            for (PointVideo pointVideo : videoList) {
                                if("1".equals(pointVideo.getDemoType())) {
                                    chapter.setDomeType("1");
                                    break;
                                }
                            }
                        }
                    }

                    chapter.setPointVideos(videoList);
                    // With isAllListened, chapters whose list is null or empty are dropped.
                    // Without it, every chapter is kept, even with a null point list.
                    if(isAllListened){
                        if(videoList != null && videoList.size() > 0){
                            chapters.add(chapter);
                        }
                    }else{
                        chapters.add(chapter);
                    }
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return chapters;
    }

    /**
     * Returns null when the chapter has no VIDEO_POINT rows. If rows exist but isAllListened
     * rejects all of them, it returns an empty list.
     */
    public static List<PointVideo> listVideoPoints(String cwId, boolean isAllListened, String chapterId) {
        final String sql = "SELECT * FROM VIDEO_POINT WHERE cwID = ? AND chapterid = ?";
        List<PointVideo> pointVideos = null;
        Cursor cursor = CourseDatabaseManager.getInstance().query(sql, new String[]{cwId, chapterId});
        if (cursor.getCount() > 0) {
            pointVideos = new ArrayList<>();
            while (cursor.moveToNext()) {
                PointVideo pointVideo = new PointVideo();
                pointVideo.setPointName(cursor.getString(cursor.getColumnIndex("pointName")));
                pointVideo.setPointTime(cursor.getString(cursor.getColumnIndex("pointTime")));
                pointVideo.setVideoID(cursor.getString(cursor.getColumnIndex("videoID")));
                pointVideo.setPointTimeEnd(cursor.getString(cursor.getColumnIndex("pointTimeEnd")));
                pointVideo.setPointID(cursor.getString(cursor.getColumnIndex("pointID")));
                if (UserSession.isFullAccess()) {
                    pointVideo.setDemoType("1");
                } else {
                    String demoType = FreeCourseDao.getDemoType(cwId, pointVideo.getVideoID());
                    pointVideo.setDemoType(demoType);
                }
                if (isAllListened) {
                    // 只保留已下载视频的知识点
                    if (CourseCacheUtils.isVideoDownloaded(pointVideo.getVideoID(), cwId, 0)) {
                        pointVideos.add(pointVideo);
                    }
                } else {
                    // 显示全部知识点
                    pointVideos.add(pointVideo);
                }
            }
        }
        cursor.close();
        return pointVideos;
    }


    /**
     * 获取指定视频知识点（均标记为非试看），无数据时返回null
     */
    public static List<PointVideo> listPointVideosNoDemo(String videoID, String chapterid, String cwID)   {
        // Same query and mapping as listPointVideosByVideo, but every point is marked "0" and no
        // video_free lookup is made.
        final String sql = "SELECT * FROM VIDEO_POINT WHERE cwID = ? AND chapterid = ?" +
                "AND videoID = ?";
        ArrayList<PointVideo> pointVideos = null;
        Cursor cursor = CourseDatabaseManager.getInstance().query(sql, new String[] { cwID, chapterid, videoID });
        if (cursor.getCount() > 0) {
            pointVideos = new ArrayList<>();
            while (cursor.moveToNext()) {
                PointVideo pointVideo = new PointVideo();
                pointVideo.setPointName(cursor.getString(cursor.getColumnIndex("pointName")));
                pointVideo.setPointTime(cursor.getString(cursor.getColumnIndex("pointTime")));
                pointVideo.setVideoID(cursor.getString(cursor.getColumnIndex("videoID")));
                pointVideo.setPointTimeEnd(cursor.getString(cursor.getColumnIndex("pointTimeEnd")));
                pointVideo.setPointID(cursor.getString(cursor.getColumnIndex("pointID")));
                pointVideo.setDemoType("0");
                pointVideos.add(pointVideo);
            }
        }
        cursor.close();
        return pointVideos;

    }
}
