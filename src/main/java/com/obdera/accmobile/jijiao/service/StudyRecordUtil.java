/*
 * Holds no state of its own; each method either delegates to the shared EduRecordDBManager or runs
 * SQL through the shared DatabaseManager. findLatestCware sorts the rows saveCourseResult writes
 * by createTime to find a user's latest video in a study, then fills in names and URLs from CWARE
 * joined with COURSE_VIDEO.
 */
package com.obdera.accmobile.jijiao.service;

import android.content.Context;
import android.database.Cursor;

import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.dlrecordlibrary.studyrecord.education.EduRecordDBManager;
import com.obdera.framework.util.StringUtil2;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static entry points for study records: most calls forward to EduRecordDBManager, while course
 * results are read from and written to COURSE_RESULT_ALL in the local database.
 */
public class StudyRecordUtil {
    // 获取记录数
    public static int getRecordCount(String uid, String key) {
        return EduRecordDBManager.getInstance().getLocalCwareStudyTime(uid, key);
    }

    // 获取记录内容
    public static String getRecordValue(Context context, String signId) {
        // The record is looked up by the user id and the agent id from PageExtra, so the
        // same signId can give different values for different agents.
        return EduRecordDBManager.getInstance().getEduStudyRecordToXml(signId,
                PageExtra.getAgentID(), PageExtra.getUid());
    }

    public static void clearRecord(String uid) {
        EduRecordDBManager.getInstance().deleteStudyRecordByUid(uid);
    }

    /**
     * Stamps the row with the current time in the device's default time zone; any failure from
     * execSql is passed to the caller rather than caught.
     */
    public static void saveCourseResult(String videoId, String cwId,
      int studyTime, String uid, String studyId) throws Exception {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // Fixed-width, zero-padded fields make text order match time order, e.g. 09:05:00 sorts
        // before 10:00:00, which the order by createTime desc in findLatestCware depends on.
        String createTime = formatter.format(currentTime);
        Object bindArgs[] = new Object[] { videoId, cwId, studyTime, uid,
                createTime, studyId };
        // The placeholders bind bindArgs by position, so the column list and the array must stay
        // in the same order.
        String sql = "insert into COURSE_RESULT_ALL(vid,cwID,time,uid,createTime,studyID) values(?,?,?,?,?,?)";
        DatabaseManager.getInstance().execSql(sql, bindArgs);
    }

    /**
     * 根据录入的 ID 值来获取录入的数据
     */
    public static String getRecordText(String uid, String key) {
        return EduRecordDBManager.getInstance().getLocalStudyRecordTimeByCid(uid, key);
    }

    /**
     * 判断是否有记录
     */
    public static boolean hasRecord(String key) {
        // key goes in the first argument, the position containsRecord fills with uid, and null
        // goes in the second.
        return EduRecordDBManager.getInstance().hasStudyRecord(key, null);
    }

    /**
     * 判断是否有记录
     */
    public static boolean containsRecord(String uid, String key) {
        return EduRecordDBManager.getInstance().hasStudyRecord(uid, key);
    }

    /**
     * 数据库中查找最新的上一次听课记录
     */
    public static Cware findLatestCware(String uid, String studyId) {
        Cware latestCware = null;

        // 当前用户有登录记录
        if (uid != null) {
            String sql = "select cwId,vid from COURSE_RESULT_ALL where uid = ? and studyID=? order by createTime desc limit 1";
            String[] sqlParams = new String[] { uid, studyId };
            Cursor cursor;
            try {
                cursor = DatabaseManager.getInstance().query(sql, sqlParams);
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    latestCware = new Cware();

                    String cwId = cursor.getString(0);
                    // vid sits in a NUMERIC column, so it is read as an int and turned back into
                    // text to match the TEXT vid in COURSE_VIDEO, e.g. a stored 42 becomes "42".
                    String videoId = cursor.getInt(1) + "";
                    videoId = StringUtil2.normalize(videoId);
                    latestCware.setCwId(cwId);
                    latestCware.setVideoId(videoId);

                    // Needs a CWARE row and a COURSE_VIDEO row sharing this cwId, with the video's
                    // vid equal to videoId; only the first joined row is used, and the five
                    // selected columns map in order to the five setters below.
                    String videoSql = "select a.cwareName,a.cwareUrl,a.cwareId,b.name,b.chapterid from CWARE as a inner join COURSE_VIDEO as b on a.cwId=b.cwId "
                            + " where a.cwId= ? and b.vid=?";
                    String[] videoSqlParams = new String[] { cwId, videoId };
                    Cursor videoCursor = DatabaseManager.getInstance().query(
                            videoSql, videoSqlParams);

                    if (videoCursor.moveToFirst() && videoCursor.getCount() > 0) {
                        latestCware.setCwareName(videoCursor.getString(0));
                        latestCware.setCwareUrl(videoCursor.getString(1));
                        latestCware.setCwareId(videoCursor.getString(2));
                        latestCware.setVideoName(videoCursor.getString(3));
                        latestCware.setChapterId(videoCursor.getString(4));
                    }
                }
                cursor.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return latestCware;
    }

}
