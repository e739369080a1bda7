/*
 * Reads and writes the app's local SQLite tables for subjects, course groups, coursewares, study
 * history, chapters and videos, all through the shared DatabaseManager singleton. There are two
 * parallel sets of tables, each with its own load, save and delete methods. The FREE_* tables are
 * keyed by areaId, and SUBJECT, COURSE and CWARE are keyed by uid. Loaders turn cursor rows into
 * entity objects, and the group loaders call the cware loaders once per group, so each CwareGroup
 * comes back with its coursewares filled in. Most savers first update the row matched by their key
 * columns and insert only when no row was updated; the two subject savers insert directly. The
 * chapter and video loaders read course_chapter and course_video (the download-aware loader also
 * left-joins COURSE_DOWNLOAD) and filter by cwId to build lists of playable or downloadable
 * videos.
 */
package com.obdera.accmobile.jijiao.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obdera.accmobile.jijiao.cache.CourseDownloadDao;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.CwareGroup;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.entity.Video;
import com.obdera.accmobile.jijiao.entity.VideoChapter;
import com.obdera.framework.util.StringUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 存储、查询的service
 */
public class CourseStore{
    /**
     * 删除studyID的课程
     */
    public static void deleteFreeCourses(String uid, String freeStudyId) {
        // The uid argument is bound to the areaId column, so free courses are grouped by area, and
        // every course row of that area and study is removed in one statement.
        String sql = "delete from FREE_COURSE where areaId = ? and studyId = ?";
        Object[] bindArgs = {uid, freeStudyId};
        DatabaseManager.getInstance().execSql(sql, bindArgs);

    }

    /**
     * 删除studyID的课件
     */
    public static void deleteFreeCwares(String uid, String freeStudyId, String classID) {
        // Bind values follow the placeholder order areaId, studyID, classID, and a cware row is
        // deleted only when all three match.
        String sql = "delete from FREE_CWARE where areaId = ? and studyID = ? and classID = ?";
        Object[] bindArgs = {uid, freeStudyId, classID};
        DatabaseManager.getInstance().execSql(sql, bindArgs);
    }

    /**
     * 查询免费课程
     */
    public static ArrayList<CwareGroup> loadFreeCourseGroups(String sourceTypeID, String subjectID) {
        // The list is returned even when no rows match, so callers get an empty list rather than
        // null.
        ArrayList<CwareGroup> cgGroups = new ArrayList<CwareGroup>();
        // Groups come back with the highest classOrder first; sourceTypeID fills areaId and
        // subjectID fills studyId.
        String sql = "select classID, className from FREE_COURSE where areaId = ? and studyId = ?" + " order by classOrder desc";
        String selectionArgs[] = {sourceTypeID, subjectID};
        Cursor cursor = DatabaseManager.getInstance().query(sql, selectionArgs);
        // The getCount check together with moveToFirst keeps the do-while body from running on an
        // empty cursor, since a do-while always runs once otherwise.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                CwareGroup cg = new CwareGroup();
                cg.setClassID(cursor.getString(0));
                cg.setClassName(cursor.getString(1));
                // This runs a second query for the group's cwares while the outer cursor is still
                // open, so one call costs one group query plus one query per group.
                cg.setCwares(loadFreeCwares(sourceTypeID, subjectID, cg.getClassID()));
                cgGroups.add(cg);

            } while (cursor.moveToNext());

        }
        cursor.close();
        return cgGroups;
    }

    /**
     * 查询免费课件
     */
    public static ArrayList<Cware> loadFreeCwares(String sourceTypeID, String subjectID, String classID) {

        ArrayList<Cware> cwares = new ArrayList<Cware>();

        // The column order here fixes the getString indexes below, from studyID at 0 to
        // pointOpenMode at 7; adding or moving a column means renumbering every read.
        String sql = "select studyID, cwId, cwareId, cwareName, cwareUrl,isOpen,courseHour,pointOpenMode from FREE_CWARE "
            + "where areaId = ? and studyID = ? and classID = ?" + " order by cwareOrder desc";
        String selectionArgs[] = {sourceTypeID, subjectID, classID,};
        Cursor cursor = DatabaseManager.getInstance().query(sql, selectionArgs);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                Cware cware = new Cware();
                cware.setStudyID(cursor.getString(0));
                cware.setCwId(cursor.getString(1));
                cware.setCwareId(cursor.getString(2));
                cware.setCwareName(cursor.getString(3));
                cware.setCwareUrl(cursor.getString(4));
                cware.setIsOpen(cursor.getString(5));
                cware.setCourseHour(cursor.getString(6));
                cware.setPointOpenMode(cursor.getString(7));
                cwares.add(cware);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return cwares;
    }

    /**
     * 保存免费课程
     */
    public static void saveFreeCourse(String sourceTypeID, String subjectID, CwareGroup cg) {
        // The update key is areaId, studyId and classID, and the same three values are written
        // into the row, so a row created by the fallback insert is found by the next update.
        String whereClause = "areaId= ? and studyId= ? and classID=?";
        String whereArgs[] = {sourceTypeID, subjectID, cg.getClassID()};

        ContentValues cvInsert = new ContentValues();
        cvInsert.put("areaId", sourceTypeID);
        cvInsert.put("studyId", subjectID);
        cvInsert.put("classID", cg.getClassID());
        cvInsert.put("className", cg.getClassName());
        // classOrder is stored but not read back by loadFreeCourseGroups; it only drives that
        // query's descending order.
        cvInsert.put("classOrder", cg.getClassOrder());

        // 已存在则更新，否则插入
        if (DatabaseManager.getInstance().update("FREE_COURSE", cvInsert, whereClause, whereArgs) <= 0)
            DatabaseManager.getInstance().insert("FREE_COURSE", null, cvInsert);
    }

    /**
     * 保存免费课件
     */
    public static void saveFreeCware(String sourceTypeID, String subjectID, String classID, Cware cware) {
        // The match uses areaId, classID and cwId; studyID is written but is not part of the
        // match, so an existing row with those three keys is updated with the new studyID.
        String whereClause = "areaId= ? and classID= ? and cwId= ?";
        String whereArgs[] = {sourceTypeID, classID, cware.getCwId()};

        ContentValues cvInsert = new ContentValues();
        cvInsert.put("areaId", sourceTypeID);
        cvInsert.put("studyID", subjectID);
        cvInsert.put("classID", classID);
        cvInsert.put("cwId", cware.getCwId());
        cvInsert.put("cwareId", cware.getCwareId());
        cvInsert.put("cwareName", cware.getCwareName());
        cvInsert.put("cwareUrl", cware.getCwareUrl());
        cvInsert.put("isOpen", cware.getIsOpen());
        cvInsert.put("courseHour", cware.getCourseHour());
        cvInsert.put("pointOpenMode", cware.getPointOpenMode());
        // The same ContentValues feed both the update and the fallback insert. For example, the
        // first save of a cwId updates 0 rows and inserts, and a second save updates that row
        // instead.
        cvInsert.put("cwareOrder", cware.getCwareOrder());

        // 已存在则更新，否则插入
        if (DatabaseManager.getInstance().update("FREE_CWARE", cvInsert, whereClause, whereArgs) <= 0)
            DatabaseManager.getInstance().insert("FREE_CWARE", null, cvInsert);
    }

    /**
     * 查询免费学科
     */
    public static List<Subject> loadFreeSubjects(String uid) {
        List<Subject> subjects;
        // Because of select *, the reads below look up columns by name with getColumnIndex and do
        // not depend on table column order; rows are sorted by showOrder, then studyId, both
        // descending.
        String sql = "select * from FREE_SUBJECT where areaId = ? order by showOrder desc,studyId desc";
        String selectionArgs[] = {uid};
        Cursor cursor = DatabaseManager.getInstance().query(sql, selectionArgs);

        subjects = new ArrayList<Subject>();

        // A fresh cursor sits before the first row, so moveToNext alone visits every row, and the
        // loop is skipped when the result is empty.
        while (cursor.moveToNext()) {
            Subject subject = new Subject();
            subject.setShowOder(cursor.getString(cursor.getColumnIndex("showOrder")));
            subject.setStudyId(cursor.getString(cursor.getColumnIndex("studyId")));
            subject.setStudyName(cursor.getString(cursor.getColumnIndex("studyName")));
            subject.setStudyNeed(cursor.getString(cursor.getColumnIndex("studyNeed")));
            subjects.add(subject);

        }

        cursor.close();
        return subjects;
    }

    /**
     * 保存免费学科
     */
    public static void saveFreeSubject(Subject s, String sourceTypeID) {
        // No update check is made, so each call inserts a new row; deleteFreeSubjects is the shown
        // way to clear an area's rows.
        ContentValues cvInsert = new ContentValues();
        cvInsert.put("showOrder", s.getShowOder());
        cvInsert.put("areaId", sourceTypeID);
        cvInsert.put("studyId", s.getStudyId());
        cvInsert.put("studyName", s.getStudyName());
        cvInsert.put("studyNeed", s.getStudyNeed());
        DatabaseManager.getInstance().insert("FREE_SUBJECT", "", cvInsert);
    }

    /**
     * 删除学科
     */
    public static void deleteFreeSubjects(String uid) {
        // Removes every free subject whose areaId equals the uid argument.
        String sql = "delete from FREE_SUBJECT where areaId = ?";
        Object[] bindArgs = {uid};
        DatabaseManager.getInstance().execSql(sql, bindArgs);
    }

    /**
     * 删除课程
     *
     * @param uid         用户ID
     * @param subjectName 学科ID
     */
    public static void deleteCourses(String uid, String subjectName) {
        // Deletes every course group of that user and study; their rows in CWARE are left alone,
        // and deleteCwares removes those one classID at a time.
        String sql = "delete from COURSE where uid = ? and studyId = ?";
        Object[] bindArgs = {uid, subjectName};

        DatabaseManager.getInstance().execSql(sql, bindArgs);
    }

    /**
     * 删除课件
     *
     * @param uid       用户ID
     * @param subjectID 学科ID
     * @param classID   目录ID
     */
    public static void deleteCwares(String uid, String subjectID, String classID) {
        // Only the cwares of one class are deleted, so clearing a whole subject takes one call per
        // classID.
        String sql = "delete from CWARE where uid = ? and studyId = ? and classID = ?";
        Object[] bindArgs = {uid, subjectID, classID};
        DatabaseManager.getInstance().execSql(sql, bindArgs);
    }

    /**
     * 查询用户的学科
     *
     * @param uid 用户ID
     */
    public static List<Subject> loadSubjects(String uid) {
        List<Subject> subjects;
        // Same shape as loadFreeSubjects, but keyed by uid and also reading endDate, userProgress
        // and userStudy.
        String sql = "select * from SUBJECT where uid = ? order by showOrder desc,studyId desc";
        String selectionArgs[] = {uid};
        Cursor cursor = DatabaseManager.getInstance().query(sql, selectionArgs);

        subjects = new ArrayList<Subject>();

        while (cursor.moveToNext()) {
            Subject subject = new Subject();
            subject.setEnddate(cursor.getString(cursor.getColumnIndex("endDate")));
            subject.setShowOder(cursor.getString(cursor.getColumnIndex("showOrder")));
            subject.setStudyId(cursor.getString(cursor.getColumnIndex("studyId")));
            subject.setStudyName(cursor.getString(cursor.getColumnIndex("studyName")));
            subject.setStudyNeed(cursor.getString(cursor.getColumnIndex("studyNeed")));
            subject.setUserProgress(cursor.getString(cursor.getColumnIndex("userProgress")));
            subject.setUserStudy(cursor.getString(cursor.getColumnIndex("userStudy")));
            subjects.add(subject);

        }

        cursor.close();
        return subjects;
    }


    public static Subject loadSubject(String uid, String studyId) {
        // The Subject is created before the query, so a missing row returns a Subject with no
        // fields set rather than null.
        Subject subject = new Subject();
        // showOrder is not selected, so the returned subject carries no show order; the indexes 0
        // to 5 below follow this column list.
        String sql = "select endDate, studyId, studyName, studyNeed," + " userProgress,userStudy"
            + " from SUBJECT where uid = ? and studyId = ?";
        String selectionArgs[] = {uid, studyId};
        Cursor cursor = DatabaseManager.getInstance().query(sql, selectionArgs);
        // Only the first matching row is read into the subject.
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            subject.setEnddate(cursor.getString(0));
            subject.setStudyId(cursor.getString(1));
            subject.setStudyName(cursor.getString(2));
            subject.setStudyNeed(cursor.getString(3));
            subject.setUserProgress(cursor.getString(4));
            subject.setUserStudy(cursor.getString(5));
        }
        cursor.close();
        return subject;
    }

    /**
     * 查询学科的截止日期
     *
     * @param uid     用户ID
     * @param studyId 学科ID
     */
    public static String queryEndDate(String uid, String studyId) {
        // The placeholders are studyId then uid, the reverse of the parameter order, and
        // selectionArgs follows the placeholders.
        String sql = "select endDate from SUBJECT where studyId = ? and uid = ?";
        String selectionArgs[] = {studyId, uid};
        Cursor cursor = DatabaseManager.getInstance().query(sql, selectionArgs);
        // On a fresh cursor, moveToNext lands on the first row; with no row the method returns the
        // empty string rather than null.
        String endDate = cursor.moveToNext() ? cursor.getString(cursor.getColumnIndex("endDate")) : "";
        cursor.close();
        return endDate;
    }


    /**
     * 查询用户的课程
     *
     * @param uid         用户ID
     * @param subjectName 学科ID
     */
    public static ArrayList<CwareGroup> loadCourseGroups(String uid, String subjectName) {

        ArrayList<CwareGroup> cgGroups = new ArrayList<CwareGroup>();
        // Like loadFreeCourseGroups but reading COURSE by uid; selectionArgs puts subjectName
        // first to match studyId = ? before uid = ?.
        String sql = "select classID, className from COURSE where studyId = ? and uid= ?" + " order by classOrder desc";
        String selectionArgs[] = {subjectName, uid};
        Cursor cursor = DatabaseManager.getInstance().query(sql, selectionArgs);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                CwareGroup cg = new CwareGroup();
                cg.setClassID(cursor.getString(0));
                cg.setClassName(cursor.getString(1));
                // Each group triggers a loadCwares query with the same uid and subjectName. For
                // example, four groups cost five queries in total.
                cg.setCwares(loadCwares(uid, subjectName, cg.getClassID()));
                cgGroups.add(cg);

            } while (cursor.moveToNext());

        }
        cursor.close();
        return cgGroups;
    }

    /**
     * 查询用户的课件
     *
     * @param uid         用户ID
     * @param subjectName 学科ID
     * @param classID     目录ID
     */
    public static ArrayList<Cware> loadCwares(String uid, String subjectName, String classID) {

        ArrayList<Cware> cwares = new ArrayList<Cware>();

        // Unlike the free query, this also selects userStudy, which shifts courseHour to index 7
        // and pointOpenMode to 8.
        String sql = "select studyID, cwId, cwareId, cwareName, cwareUrl,isOpen,userStudy,courseHour,pointOpenMode from CWARE "
            + "where studyID = ? and classID = ? and uid = ?" + " order by cwareOrder desc";
        String selectionArgs[] = {subjectName, classID, uid,};
        Cursor cursor = DatabaseManager.getInstance().query(sql, selectionArgs);
        if (cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                Cware cware = new Cware();
                cware.setStudyID(cursor.getString(0));
                cware.setCwId(cursor.getString(1));
                cware.setCwareId(cursor.getString(2));
                cware.setCwareName(cursor.getString(3));
                cware.setCwareUrl(cursor.getString(4));
                cware.setIsOpen(cursor.getString(5));
                cware.setUserStudy(cursor.getString(6));
                cware.setCourseHour(cursor.getString(7));
                cware.setPointOpenMode(cursor.getString(8));

                cwares.add(cware);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return cwares;
    }

    /**
     * 保存用户课程
     *
     * @param uid         用户ID
     * @param subjectName 学科ID
     */
    public static void saveCourse(String uid, String subjectName, CwareGroup cg) {
        // The key is uid, studyId and classID. An existing group gets its name and order updated;
        // otherwise the row is inserted.
        String whereClause = "uid= ? and studyId= ? and classID=?";
        String whereArgs[] = {uid, subjectName, cg.getClassID()};

        ContentValues cvInsert = new ContentValues();
        cvInsert.put("uid", uid);
        cvInsert.put("studyId", subjectName);
        cvInsert.put("classID", cg.getClassID());
        cvInsert.put("className", cg.getClassName());
        cvInsert.put("classOrder", cg.getClassOrder());

        // 已存在则更新，否则插入
        if (DatabaseManager.getInstance().update("COURSE", cvInsert, whereClause, whereArgs) <= 0)
            DatabaseManager.getInstance().insert("COURSE", null, cvInsert);
    }

    /**
     * 保存用户课件
     *
     * @param uid         用户ID
     * @param subjectName 学科ID
     */
    public static void saveCware(String uid, String subjectName, String classID, Cware cware) {
        // The match uses uid, classID and cwId, without studyID. Because userStudy is written too,
        // re-saving overwrites the stored value with whatever the Cware object holds.
        String whereClause = "uid= ? and classID= ? and cwId= ?";
        String whereArgs[] = {uid, classID, cware.getCwId()};

        ContentValues cvInsert = new ContentValues();
        cvInsert.put("uid", uid);
        cvInsert.put("studyID", subjectName);
        cvInsert.put("classID", classID);
        cvInsert.put("cwId", cware.getCwId());
        cvInsert.put("cwareId", cware.getCwareId());
        cvInsert.put("cwareName", cware.getCwareName());
        cvInsert.put("cwareUrl", cware.getCwareUrl());
        cvInsert.put("isOpen", cware.getIsOpen());
        cvInsert.put("userStudy", cware.getUserStudy());
        cvInsert.put("courseHour", cware.getCourseHour());
        cvInsert.put("pointOpenMode", cware.getPointOpenMode());
        cvInsert.put("cwareOrder", cware.getCwareOrder());
        // 已存在则更新，否则插入
        if (DatabaseManager.getInstance().update("CWARE", cvInsert, whereClause, whereArgs) <= 0)
            DatabaseManager.getInstance().insert("CWARE", null, cvInsert);
    }

    /**
     * 保存学科
     *
     * @param uid     用户ID
     * @param subject 学科
     */
    public static void saveSubject(String uid, Subject subject) {
        // A plain insert like saveFreeSubject; deleteSubjects removes all of a user's rows.
        ContentValues cvInsert = new ContentValues();
        cvInsert.put("uid", uid);
        cvInsert.put("endDate", subject.getEnddate());
        cvInsert.put("showOrder", subject.getShowOder());
        cvInsert.put("studyId", subject.getStudyId());
        cvInsert.put("studyName", subject.getStudyName());
        cvInsert.put("studyNeed", subject.getStudyNeed());
        cvInsert.put("userProgress", subject.getUserProgress());
        cvInsert.put("userStudy", subject.getUserStudy());
        DatabaseManager.getInstance().insert("SUBJECT", "", cvInsert);
    }

    /**
     * 删除学科
     */
    public static void deleteSubjects(String uid) {
        // Removes every subject row of the user, whatever the studyId.
        String sql = "delete from SUBJECT where uid = ?";
        Object[] bindArgs = {uid};
        DatabaseManager.getInstance().execSql(sql, bindArgs);
    }
    
    /**
     * 删除历史记录
     */
    public static void deleteHistory(String uid, String subjectName) {
        // Removes all history of one user and study; subjectName is bound to the studyId column.
        String sql = "delete from HISTORY where uid = ? and studyId = ?";
        Object[] bindArgs = {uid,subjectName};
        DatabaseManager.getInstance().execSql(sql, bindArgs);
    }

    /**
     * 增加历史记录
     */
    public static void saveHistory(String uid, String subjectName, Cware cware) {
        // There is one history row per uid, studyID and cwId, so saving the same cware again
        // updates studyTime and lastTime instead of adding a row.
        String whereClause = "uid= ? and studyID= ? and cwId= ?";
        String whereArgs[] = {uid, subjectName, cware.getCwId()};

        ContentValues cvInsert = new ContentValues();
        cvInsert.put("uid", uid);
        cvInsert.put("studyID", subjectName);
        cvInsert.put("cwId", cware.getCwId());
        cvInsert.put("cwareName", cware.getCwareName());
        cvInsert.put("studyTime", cware.getStudyTime());
        cvInsert.put("lastTime", cware.getLastTime());
        // The cware's order is stored as historyOrder, but loadHistory sorts by lastTime.
        cvInsert.put("historyOrder", cware.getCwareOrder());
        // 已存在则更新，否则插入
        if (DatabaseManager.getInstance().update("HISTORY", cvInsert, whereClause, whereArgs) <= 0)
            DatabaseManager.getInstance().insert("HISTORY", null, cvInsert);
    }

    /**
     * 查询历史记录
     */
    public static ArrayList<Cware> loadHistory(String uid, String subjectName) {
        ArrayList<Cware> cwares = new ArrayList<Cware>();

        // The most recently studied cware comes first because of the descending sort on lastTime;
        // only cwId, cwareName and studyTime are restored, and other Cware fields stay unset.
        String sql = "select cwId, cwareName, studyTime from HISTORY where studyId = ? and uid= ?" + " order by lastTime desc";
        String selectionArgs[] = {subjectName,uid};
        Cursor cursor = DatabaseManager.getInstance().query(sql, selectionArgs);
        if (cursor.getCount() > 0&&cursor.moveToFirst()) {
            do {
                Cware cware = new Cware();
                cware.setCwId(cursor.getString(0));
                cware.setCwareName(cursor.getString(1));
                cware.setStudyTime(cursor.getString(2));
                cwares.add(cware);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cwares;
    }
    /**
     * 根据cwId查询章节下的课件，只返回含有视频的章节
     */
    public static ArrayList<VideoChapter> loadVideoChapters(Context context, String cwId) {
        ArrayList<VideoChapter> videoChapters = new ArrayList<VideoChapter>();
        String selectionArgs[] = {cwId};
        // Chapters come back in descending sequence, while the videos inside each chapter are
        // sorted ascending by sequence.
        Cursor cursor = DatabaseManager.getInstance().query(
                "select chapterid, chaptername, cwid from course_chapter where cwid = ? order by sequence desc",
                selectionArgs);
        while (cursor.moveToNext()) {
            VideoChapter vc = new VideoChapter();
            vc.setChapterID(cursor.getString(cursor.getColumnIndex("chapterid")));
            vc.setChapterName(cursor.getString(cursor.getColumnIndex("chaptername")));
            vc.setCwId(cursor.getString(cursor.getColumnIndex("cwid")));
            // The video query is keyed by the cwId argument and this chapter's id, and it runs
            // once per chapter row while the chapter cursor stays open.
            String[] selectionArg2 = {cwId, vc.getChapterID()};
            Cursor cursor2 = DatabaseManager.getInstance().query(
                    "select * from course_video where cwId = ? and chapterid = ? "
                            + " order by sequence", selectionArg2);
            ArrayList<Video> videoList = new ArrayList<Video>();

            while (cursor2.moveToNext()) {
                    Video video = new Video();
                    video.setVideoID(cursor2.getString(cursor2.getColumnIndex("vid")));
                    video.setVideoName(cursor2.getString(cursor2.getColumnIndex("name")));
                    video.setDemotype(cursor2.getString(cursor2.getColumnIndex("demotype")));
                    video.setLength(cursor2.getInt(cursor2.getColumnIndex("length")));
                video.setStudyLength(cursor2.getInt(cursor2.getColumnIndex("studylength")));
                    // When the audio url fails isNotEmpty, the field is set to the empty string;
                    // the video url below follows the same rule.
                    if (StringUtil2.isNotEmpty(cursor2.getString(cursor2.getColumnIndex("audiourl")))) {
                        video.setAudioUrl(cursor2.getString(cursor2.getColumnIndex("audiourl")));
                    } else {
                        video.setAudioUrl("");
                    }
                    if (StringUtil2.isNotEmpty(cursor2.getString(cursor2.getColumnIndex("videourl")))) {
                        video.setVideoUrl(cursor2.getString(cursor2.getColumnIndex("videourl")));
                    } else {
                        video.setVideoUrl("");
                    }
                    video.setChapterID(cursor2.getString(cursor2.getColumnIndex("chapterid")));
                    video.setCwareID(cursor2.getString(cursor2.getColumnIndex("cwareid")));
                    video.setCwID(cursor2.getString(cursor2.getColumnIndex("cwId")));
                    // Videos without a video url are dropped. For example, a chapter with three
                    // rows, one of them with an empty videourl, yields two videos.
                    if (StringUtil2.isNotEmpty(video.getVideoUrl())) {
                        videoList.add(video);
                    }
            }
            cursor2.close();
            vc.setVideos(videoList);
            // Chapters left with no playable video are left out entirely;
            // loadChaptersWithDownloads instead keeps every chapter.
            if (!vc.getVideos().isEmpty()) {
                videoChapters.add(vc);
            }
        }
        cursor.close();
        return videoChapters;
    }

    /**
     * 查询章节及其视频，附带视频的下载状态
     */
    public static List<VideoChapter> loadChaptersWithDownloads(String cwId) {
        ArrayList<VideoChapter> videoChapters = new ArrayList<VideoChapter>();

        try {
            String selectionArgs[] = {cwId};
            Cursor cursor = DatabaseManager.getInstance().query(
                    "select chapterid, chaptername, cwid from course_chapter where cwid = ?"
                            + " order by sequence desc", selectionArgs);
            while (cursor.moveToNext()) {
                VideoChapter vc = new VideoChapter();
                vc.setChapterID(cursor.getString(cursor.getColumnIndex("chapterid")));
                vc.setChapterName(cursor.getString(cursor.getColumnIndex("chaptername")));
                vc.setCwId(cursor.getString(cursor.getColumnIndex("cwid")));

                String[] selectionArg2 = {cwId, vc.getChapterID()};
                // The left join keeps every course_video row; b.isDownload and b.savedir come back
                // null when no COURSE_DOWNLOAD row matches the video's vid and cwId.
                Cursor cursor2 = DatabaseManager
                        .getInstance()
                        .query("select a.vid,a.name,a.length,a.audiourl,a.videourl,a.chapterid,a.cwareid,a.cwId,b.isDownload,b.savedir,a.studylength,a.demotype"
                                + " from course_video as a left join COURSE_DOWNLOAD "
                                + "as b on a.vid=b.videoid and a.cwId=b.cwId "
                                + " where a.cwId = ? and a.chapterid = ? order by a.sequence",
                                selectionArg2);
                ArrayList<Video> videoList = new ArrayList<Video>();

                while (cursor2.moveToNext()) {
                    Video video = new Video();
                    // The indexes follow the select list: 0 to 7 are video fields, 8 is
                    // isDownload, 9 is savedir, 10 is studylength and 11 is demotype.
                    video.setVideoID(cursor2.getString(0));
                    video.setVideoName(cursor2.getString(1));
                    video.setLength(cursor2.getInt(2));
                    if (StringUtil2.isNotEmpty(cursor2.getString(3))) {
                        video.setAudioUrl(cursor2.getString(3));
                    } else {
                        video.setAudioUrl("");
                    }
                    if (StringUtil2.isNotEmpty(cursor2.getString(4))) {
                        video.setVideoUrl(cursor2.getString(4));
                    } else {
                        video.setVideoUrl("");
                    }
                    video.setChapterID(cursor2.getString(5));
                    video.setCwareID(cursor2.getString(6));
                    video.setCwID(cursor2.getString(7));

                    // A video is marked downloaded (status 1, plus its save directory) only when
                    // isDownload is 1 and savedir is not null; otherwise it keeps its default
                    // status and path.
                    if (cursor2.getInt(8) == 1 && cursor2.isNull(9) == false) {
                        video.setDownloadStatus(1);
                        video.setDownloadPath(cursor2.getString(9));
                    }
                    video.setStudyLength(cursor2.getInt(10));
                    video.setDemotype(cursor2.getString(11));
                    if (StringUtil2.isNotEmpty(video.getVideoUrl())) {
                        videoList.add(video);
                    }
                }
                cursor2.close();
                // The chapter is added even when its video list is empty, so the result has one
                // entry per course_chapter row for the cwId.
                vc.setVideos(videoList);
                // 不管有木有 都显示
                videoChapters.add(vc);
            }
            cursor.close();
        } catch (Exception e) {
            // Any failure is printed, and the chapters gathered so far are returned, so callers
            // never see the exception.
            e.printStackTrace();
        }
        return videoChapters;
    }

    /**
     * 保存视频信息
     */
    public static void saveVideo(Context context, Video video) {

        // The key is cwId, chapterid and vid. Since studylength is not among the values, updating
        // an existing video keeps the progress written by updateVideoStudyLength.
        String whereClause = "cwId= ? and chapterid = ? and vid = ?";
        String whereArgs[] = {video.getCwID(), video.getChapterID(), video.getVideoID()};

        ContentValues cvInsert = new ContentValues();
        cvInsert.put("cwareid", video.getCwareID());
        cvInsert.put("chapterid", video.getChapterID());
        cvInsert.put("vid", video.getVideoID());
        cvInsert.put("cwId", video.getCwID());
        cvInsert.put("name", video.getVideoName());
        cvInsert.put("length", video.getLength());
        cvInsert.put("sequence", video.getSequence());
        cvInsert.put("demotype", video.getDemotype());
        // Urls that fail isNotEmpty are stored as "", the same value the loaders produce for them.
        if (StringUtil2.isNotEmpty(video.getVideoUrl())) {
            cvInsert.put("videourl", video.getVideoUrl());
        } else {
            cvInsert.put("videourl", "");
        }
        if (StringUtil2.isNotEmpty(video.getAudioUrl())) {
            cvInsert.put("audiourl", video.getAudioUrl());
        } else {
            cvInsert.put("audiourl", "");
        }
        // 已存在则更新，否则插入
        if (DatabaseManager.getInstance().update("COURSE_VIDEO", cvInsert, whereClause, whereArgs) <= 0)
            DatabaseManager.getInstance().insert("COURSE_VIDEO", null, cvInsert);
    }

    /**
     * 保存课程的目录
     */
    public static void saveChapter(VideoChapter chapter) {
        // Chapters are keyed by cwid and chapterid; the saved sequence drives the descending order
        // used by both chapter loaders.
        String whereClause = "cwid= ? and chapterid = ?";
        String whereArgs[] = {chapter.getCwId(), chapter.getChapterID()};

        ContentValues cvInsert = new ContentValues();
        cvInsert.put("cwid", chapter.getCwId());
        cvInsert.put("chapterid", chapter.getChapterID());
        cvInsert.put("chaptername", chapter.getChapterName());
        cvInsert.put("sequence", chapter.getSequence());

        // 已存在则更新，否则插入
        if (DatabaseManager.getInstance().update("course_chapter", cvInsert, whereClause, whereArgs) <= 0)
            DatabaseManager.getInstance().insert("course_chapter", null, cvInsert);
    }

    /**
     * 根据CwId 查询 CwareId
     */
    public static String queryCwareId(String cwId) {

        // Only cwId is matched, without uid or studyID, so rows saved for different users can all
        // match.
        String sql = "select cwareId from CWARE where cwId =? ";
        String[] selectionArgs = {cwId};
        String cwareId = "";
        Cursor cursor = DatabaseManager.getInstance().query(sql, selectionArgs);
        // Each row overwrites the value, so the last matching row's cwareId is returned; with no
        // match the result stays "".
        while (cursor.moveToNext()) {
            cwareId = cursor.getString(0);
        }
        cursor.close();
        return cwareId;
    }

    /**
     * 根据CwId 查询 CwareUrl
     */
    public static String queryCwareUrl(String cwId) {
        String cwareUrl = "";
        // Follows the same rules as queryCwareId: the last matching row wins, and the default is
        // "".
        String sql = "select cwareUrl from CWARE where cwId =? ";
        String selectionArgs[] = {cwId};
        Cursor cursor = DatabaseManager.getInstance().query(sql, selectionArgs);
        while (cursor.moveToNext()) {
            cwareUrl = cursor.getString(0);
        }
        cursor.close();
        return cwareUrl;
    }

    public static void updateVideoStudyLength(String cwId, String videoId, int length) {
        // Sets progress on every COURSE_VIDEO row with this cwId and vid, whatever its chapter.
        String sql = "update COURSE_VIDEO set studylength = ? where cwId= ? and vid=?";
        Object[] bindArgs = {length, cwId, videoId};
        DatabaseManager.getInstance().execSql(sql, bindArgs);
    }

    /**
     * 根据CwId 查询 pointOpenMode，默认"0"
     */
    public static String queryPointOpenMode(String cwId) {
        // "0" is returned when no row matches or when the query throws.
        String pointOpenMode = "0";
        try {
            String sql = "select pointOpenMode from CWARE where cwId = ?";
            String selectionArgs[] = {cwId};
            Cursor cursor = DatabaseManager.getInstance().query(sql, selectionArgs);
            // Only the first matching row is read.
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                pointOpenMode = cursor.getString(cursor.getColumnIndex("pointOpenMode"));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pointOpenMode;
    }
    public static int countPlayableVideos(String cwId) {
        int count = 0;
        // The url is read from index 1 of this select list.
        Cursor cursor = DatabaseManager.getInstance().query("select _id,videourl from course_video where cwID = ?", new String[]{cwId});
        while (cursor.moveToNext()) {
            String videoUrl=cursor.getString(1);
            // Uses the same isNotEmpty filter as the chapter loaders. For example, rows with urls
            // empty, empty and non-empty count as 1.
            if (StringUtil2.isNotEmpty(videoUrl) ) {
                count++;
            }
        }
        cursor.close();
        return count;
    }

    public static ArrayList<Cware> loadDownloadableCwares(String uid, String studyId) {
        // Returns null when CWARE has no row for the uid and studyId, or when the query throws
        // before the list is made; an empty list means rows existed but none qualified.
        ArrayList<Cware> cwares = null;
        try {
            // distinct merges rows that differ only in columns not selected, such as classID, so a
            // cware listed under two classes appears once.
            String sql = "select distinct studyID, cwId, cwareId, cwareName, cwareUrl, pointOpenMode from CWARE where uid = ? and studyID = ? order by cwareOrder desc";
            String selectionArgs[] = {uid, studyId};
            Cursor cursor = DatabaseManager.getInstance().query(sql, selectionArgs);
            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                cwares = new ArrayList<Cware>();
                do {
                    Cware cware = new Cware();
                    cware.setStudyID(cursor.getString(0));
                    cware.setCwId(cursor.getString(1));
                    cware.setCwareId(cursor.getString(2));
                    cware.setCwareName(cursor.getString(3));
                    cware.setCwareUrl(cursor.getString(4));
                    cware.setPointOpenMode(cursor.getString(5));
                    // isOpen is set to "1" here rather than read from the table.
                    cware.setIsOpen("1");
                    // downloadNum and totalNum together describe progress. For example, 2
                    // downloaded out of 5 playable videos gives downloadNum 2 and totalNum 5.
                    cware.setDownloadNum(CourseDownloadDao.countDownloaded(cware.getCwId()));
                    cware.setTotalNum(countPlayableVideos(cware.getCwId()));
                    // A cware is kept only when it has at least one playable video and
                    // CourseDownloadDao.hasDownload is true for its cwId.
                    if (cware.getTotalNum() > 0 && CourseDownloadDao.hasDownload(cware.getCwId()))
                    cwares.add(cware);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cwares;
    }


}
