/*
 * Stores and reads a resume position per video in the video_history table through
 * CourseHistoryDbManager, keyed by cwareid and videoID. saveNextBeginTime upserts the value and
 * getNextBeginTime reads it back, with 0 when nothing is stored.
 */
package com.obdera.accmobile.hlsplayer.cache;

import android.content.ContentValues;
import android.database.Cursor;

public class VideoHistoryDao {
    public static int getNextBeginTime(String cwareid, String videoID) {
        // 0 is returned when no row exists or when any exception is thrown and printed.
        int nextBeginTime = 0;
        try{
            String sql = "select nextBeginTime from video_history where cwareid = ? and videoID = ?";
            String[] selectionArgs = new String[]{cwareid, videoID};
            Cursor cursor = CourseHistoryDbManager.getInstance().query(sql, selectionArgs);
            if (cursor.getCount() > 0) {
                // Only the first matching row is read.
                if (cursor.moveToFirst()) {
                    nextBeginTime = cursor.getInt(cursor.getColumnIndex("nextBeginTime"));
                }
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return nextBeginTime;
    }

    public static void saveNextBeginTime(String cwareid, String videoID, int beginTime) {
        String whereClause = "cwareid = ? and videoID = ?";
        String[] whereArgs = new String[]{cwareid, videoID};
        ContentValues contentValues = new ContentValues();
        contentValues.put("cwareid", cwareid);
        contentValues.put("nextBeginTime", beginTime);
        contentValues.put("videoID", videoID);
        // Update-then-insert keeps one row per cwareid/videoID pair. This method has no try/catch,
        // so database errors reach the caller.
        int result = CourseHistoryDbManager.getInstance().update("video_history", contentValues, whereClause, whereArgs);
        if (result <= 0) {
            CourseHistoryDbManager.getInstance().insert("video_history", null, contentValues);
        }
    }
}
