/*
 * Keeps a per-user daily study-time total in the studytimeCount table, keyed by userID and a
 * yyyy-MM-dd date string. saveStudyTime writes today's total and getStudyTime reads it back for
 * today only. clearStudyTime drops rows dated yesterday or earlier.
 */
package com.obdera.accmobile.hlsplayer.cache;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StudyTimeStore {
    public static int getStudyTime(String uid) {
        int result = 0;
        String sql = "select studyTime from studytimeCount where userID = ? and studydate = ?";
        String[] args = {uid, getCurrentDate()};
        Cursor cursor = PlayerDbManager.getInstance().query(sql, args);
        // A null cursor counts as zero.
        if (cursor == null) {
            return 0;
        }
        // Only the first matching row is read; with no row for today the result stays 0.
        if (cursor.getCount() > 0 && cursor.moveToNext()) {
            result = cursor.getInt(0);
        }
        cursor.close();
        return result;
    }

    public static void clearStudyTime() {
        String yesterday = getYesterdayDate();
        // Dates in yyyy-MM-dd sort as strings in calendar order, so "<= yesterday" removes every
        // earlier day.
        String sql = "delete from studytimeCount where studydate <= ?";
        String[] args = {yesterday};
        PlayerDbManager.getInstance().execSql(sql, args);
    }

    public static void updateStudyTime(int time, String uid) {
        // Matches by userID only, whatever date the row holds.
        String sql = "update studytimeCount set studyTime = ? where userID = ?";
        String[] args = {"" + time, uid};
        PlayerDbManager.getInstance().execSql(sql, args);
    }

    public static void saveStudyTime(String uid, int sumTime) {
        String table = "studytimeCount";
        String whereClause = "userID = ?";
        String[] whereArgs = {uid};
        ContentValues values = new ContentValues();
        values.put("userID", uid);
        values.put("studydate", getCurrentDate());
        values.put("studyTime", Integer.valueOf(sumTime));
        values.put("videoID", "");
        values.put("studyendtime", "");
        values.put("syncTask", "unsync");
        // Update first, matched by userID alone, which also rewrites the row's date to today.
        // Insert only when no row was updated.
        long resultCount = PlayerDbManager.getInstance().update(table, values, whereClause, whereArgs);
        if (resultCount > 0) {
            return;
        }
        PlayerDbManager.getInstance().insert(table, null, values);
    }

    public static String getCurrentDate() {
        Date date = new Date(System.currentTimeMillis());
        // Formats in the device's default time zone, so the day boundary follows local time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String format = sdf.format(date);
        return format;
    }

    public static String getYesterdayDate() {
        Calendar calendar = Calendar.getInstance();
        // Field 5 is Calendar.DATE, so this subtracts one day, rolling back across month and year
        // boundaries.
        calendar.add(5, -1);
        Date yesterdate = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String result = sdf.format(yesterdate);
        return result;
    }
}
