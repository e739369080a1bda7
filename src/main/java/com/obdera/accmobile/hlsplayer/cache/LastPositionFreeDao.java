/*
 * Stores resume points for playback flagged as not bought, directly in the LAST_POSITION_FREE
 * table of CourseHistoryDbHelper. Every query and write is keyed by uid: the session uid when
 * logged in, and the literal "notlogin" otherwise, which keeps anonymous rows apart from user
 * rows. saveLastPosition updates or inserts by cwID, videoid and uid. A logged-in save first
 * deletes all "notlogin" rows, so anonymous history is dropped rather than moved to the user. The
 * readers return either the newest row by updateTime or every row of the current uid.
 */
package com.obdera.accmobile.hlsplayer.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.hlsplayer.entity.LastPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * 试听课程播放记录
 */
public class LastPositionFreeDao {

    /**
     * Column names used here, such as nextBegineTime and cwID, must match the table created in
     * CourseHistoryDbHelper.onCreate.
     */
    private static String tableName = "LAST_POSITION_FREE";

    public static int getNextBeginTime(String cwId, String videoId) {
        // "notlogin" is the shared uid of all anonymous rows, and clearNotLogin deletes by the
        // same value.
        String uid = UserSession.isLogin() ? UserSession.getUid() : "notlogin";
        // limit 0,1 returns only the newest row, so the loop runs at most once. With no row the
        // result stays 0.
        String sql = "select * from " + tableName + " where cwID = ? and videoid = ? and uid = ? order by updateTime DESC limit 0,1";
        String[] selectionArgs = {cwId, videoId, uid};
        int nextBeginTime = 0;
        Cursor cursor = CourseHistoryDbManager.getInstance().query(sql, selectionArgs);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                nextBeginTime = cursor.getInt(cursor.getColumnIndex("nextBegineTime"));
            }
        }
        cursor.close();

        return nextBeginTime;
    }

    /**
     * 根据科目ID查找最后一条播放记录
     */
    public static LastPosition getLastPositionBySubject(String eduSubjectID) {
        // Returns null when no row matches. Only the ids, the resume time and the subject are
        // filled; names, url and the buy flag are not set.
        String uid = UserSession.isLogin() ? UserSession.getUid() : "notlogin";
        LastPosition position = null;
        String sql = "select * from " + tableName + " where eduSubjectID = ? and uid = ? order by updateTime DESC limit 0,1";
        String[] selectionArgs = {eduSubjectID, uid};
        Cursor cursor = CourseHistoryDbManager.getInstance().query(sql, selectionArgs);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                position = new LastPosition();
                position.setCwareID(cursor.getString(cursor.getColumnIndex("cwareid")));
                position.setCwID(cursor.getString(cursor.getColumnIndex("cwID")));
                position.setVideoID(cursor.getString(cursor.getColumnIndex("videoid")));
                position.setNextBegineTime(cursor.getInt(cursor.getColumnIndex("nextBegineTime")));
                position.setEduSubjectID(cursor.getString(cursor.getColumnIndex("eduSubjectID")));
            }
        }
        cursor.close();

        return position;
    }

    public static void clearNotLogin() {
        // The uid is a constant literal, so it is written into the SQL instead of being bound.
        String sql = "delete from " + tableName + " where uid ='" + "notlogin" + "'";
        CourseHistoryDbManager.getInstance().execSql(sql);
    }

    public static void saveLastPosition(LastPosition position) {
        String uid;
        if (UserSession.isLogin()) {
            // Anonymous rows are removed on a logged-in save, before the new row is written.
            clearNotLogin();
            uid = UserSession.getUid();
        } else {
            uid = "notlogin";
        }
        // The values follow the order of the cwID, videoid and uid placeholders in the update
        // below.
        String[] whereArgs = new String[]{position.getCwID(), position.getVideoID(), uid};
        ContentValues cv = new ContentValues();
        cv.put("uid", uid);
        cv.put("cwareid", position.getCwareID());
        cv.put("videoid", position.getVideoID());
        cv.put("nextBegineTime", position.getNextBegineTime());
        cv.put("updateTime", position.getUpdateTime());
        cv.put("cwID", position.getCwID());
        cv.put("cwareUrl", position.getCwareUrl());
        cv.put("eduSubjectID", position.getEduSubjectID());
        // Rows are always saved with "0", and nothing in this class changes that value.
        cv.put("synstatus", "0");
        cv.put("cwareName", position.getCwareName());
        cv.put("videoName", position.getVideoName());
        cv.put("cwareImg", position.getCwareImg());
        // Updates first and inserts only when no row was changed, so repeated saves of the same
        // cwID, video and uid replace the row instead of adding new ones.
        int i = CourseHistoryDbManager.getInstance().update(tableName, cv, "cwID = ? and videoid = ? and uid = ?", whereArgs);
        if (i <= 0) {
            CourseHistoryDbManager.getInstance().insert(tableName, null, cv);
        }
    }

    /**
     * @return 获取当前用户本地所有播放记录
     */
    public static List<LastPosition> getAllPositions() {
        String uid = UserSession.isLogin() ? UserSession.getUid() : "notlogin";
        List<LastPosition> list = null;
        String sql = "select * from " + tableName + " where uid = ?";
        String[] selectionArgs = {uid};
        Cursor cursor = CourseHistoryDbManager.getInstance().query(sql, selectionArgs);
        // No rows gives null, not an empty list. There is no ORDER BY, so rows come back in the
        // table's own order.
        if (cursor.getCount() > 0) {
            list = new ArrayList<>();
            while (cursor.moveToNext()) {
                LastPosition position = new LastPosition();
                position.setBuy(false);
                position.setCwareID(cursor.getString(cursor.getColumnIndex("cwareid")));
                position.setCwID(cursor.getString(cursor.getColumnIndex("cwID")));
                position.setVideoID(cursor.getString(cursor.getColumnIndex("videoid")));
                position.setNextBegineTime(cursor.getInt(cursor.getColumnIndex("nextBegineTime")));
                position.setCwareUrl(cursor.getString(cursor.getColumnIndex("cwareUrl")));
                position.setCwareName(cursor.getString(cursor.getColumnIndex("cwareName")));
                position.setEduSubjectID(cursor.getString(cursor.getColumnIndex("eduSubjectID")));
                position.setVideoName(cursor.getString(cursor.getColumnIndex("videoName")));
                position.setCwareImg(cursor.getString(cursor.getColumnIndex("cwareImg")));

                String updateTime = cursor.getString(cursor.getColumnIndex("updateTime"));
                position.setUpdateTime(updateTime);
                position.setRecordDate(updateTime);
                position.setUid(uid);
                list.add(position);
            }
        }
        cursor.close();

        return list;
    }

    /**
     * @return 获取当前用户最后一次播放记录
     */
    public static LastPosition getLatestPosition() {
        String uid = UserSession.isLogin() ? UserSession.getUid() : "notlogin";
        LastPosition position = null;
        // Only the newest row is read. updateTime, recordDate, cwareName and uid are not filled
        // here, unlike in getAllPositions.
        String sql = "select * from " + tableName + " where uid = ? order by updateTime DESC limit 0,1";
        String[] selectionArgs = {uid};
        Cursor cursor = CourseHistoryDbManager.getInstance().query(sql, selectionArgs);
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                position = new LastPosition();
                position.setBuy(false);
                position.setCwareID(cursor.getString(cursor.getColumnIndex("cwareid")));
                position.setCwID(cursor.getString(cursor.getColumnIndex("cwID")));
                position.setVideoID(cursor.getString(cursor.getColumnIndex("videoid")));
                position.setNextBegineTime(cursor.getInt(cursor.getColumnIndex("nextBegineTime")));
                position.setEduSubjectID(cursor.getString(cursor.getColumnIndex("eduSubjectID")));
                position.setVideoName(cursor.getString(cursor.getColumnIndex("videoName")));
                position.setCwareImg(cursor.getString(cursor.getColumnIndex("cwareImg")));
                position.setCwareUrl(cursor.getString(cursor.getColumnIndex("cwareUrl")));
            }
        }
        cursor.close();

        return position;
    }
}
