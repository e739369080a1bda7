/*
 * Stores records waiting for upload in the data_manager table of UploadDatabase and reads them
 * back. Saving upserts by guid, and each query is limited to the user id currently held in
 * AnalysisPrefs. The upload requests call deleteByGuid once the server accepts a record. Each
 * query maps the columns type, data, guid and userID onto a new UploadRecord per row.
 */
package com.obdera.datamanager.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.datamanager.data.AnalysisPrefs;
import com.obdera.datamanager.data.UploadRecord;
import com.obdera.framework.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 待上传数据的本地存取
 */
public class UploadDataDao {
    private static String TAG = "uploadDateBase";

    public static void saveRecord(UploadRecord record) {
        String[] selectionArgs = new String[]{record.getGuid()};
        ContentValues values = new ContentValues();
        if (record != null) {
            values.put("userID", record.getUserID());
            values.put("guid", record.getGuid());
            values.put("type", record.getType());
            values.put("data", record.getData());
            // Upsert by guid: update first, and insert only when no row changed. Example: a new
            // guid updates 0 rows, so a row is inserted; saving the same guid again overwrites
            // that row's userID, type and data. An update that fails also returns 0 and leads to
            // an insert attempt.
            if (UploadDatabase.getInstance().update("data_manager", values, "guid = ?", selectionArgs) <= 0) {
                UploadDatabase.getInstance().insert("data_manager", null, values);
            }
        }
    }

    /**
     * 获取当前用户所有数据
     */
    public static List<UploadRecord> queryAll() {
        // An unset uid reads as an empty string, which then matches only rows saved with an empty
        // userID.
        String userId = AnalysisPrefs.getInstance().getUid();
        String[] selectionArgs = new String[]{userId};
        List<UploadRecord> lr = new ArrayList<UploadRecord>();
        try {
            Cursor cursor = UploadDatabase.getInstance().query("select * from data_manager where userID = ?", selectionArgs);
            if (cursor != null) {
                // A failed query yields the empty fallback cursor from BaseDatabase, so the loop
                // runs zero times and an empty list is returned.
                while (cursor.moveToNext()) {
                    UploadRecord record = new UploadRecord();
                    record.setType(cursor.getString(cursor.getColumnIndex("type")));
                    record.setData(cursor.getString(cursor.getColumnIndex("data")));
                    record.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
                    record.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
                    lr.add(record);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return lr;
    }

    /**
     * 根据类型查询当前用户所有相关数据
     */
    public static List<UploadRecord> queryByType(String type) {
        String userId = AnalysisPrefs.getInstance().getUid();
        String[] selectionArgs = new String[]{type, userId};
        List<UploadRecord> lr = new ArrayList<>();
        try {
            Cursor cursor = UploadDatabase.getInstance().query("select * from data_manager where type = ? and userID = ?", selectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    UploadRecord record = new UploadRecord();
                    record.setType(cursor.getString(cursor.getColumnIndex("type")));
                    record.setData(cursor.getString(cursor.getColumnIndex("data")));
                    record.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
                    record.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
                    lr.add(record);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return lr;
    }


    /**
     * 根据类型分页查询当前用户相关数据
     */
    public static List<UploadRecord> queryByTypePage(String type, String page,
                                                     String pagecount) {
        String userId = AnalysisPrefs.getInstance().getUid();
        // In SQLite "limit ?,?" takes the offset first and the count second, so page is a row
        // offset, not a page number. Example: page "20" with pagecount "10" returns the 21st to
        // 30th rows in descending guid order.
        String[] selectionArgs = new String[]{type, userId, page, pagecount};
        List<UploadRecord> lr = new ArrayList<>();
        try {
            Cursor cursor = UploadDatabase.getInstance()
                    .query("select * from data_manager where type = ? and userID = ? order by guid desc limit ?,?", selectionArgs);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    UploadRecord record = new UploadRecord();
                    record.setType(cursor.getString(cursor.getColumnIndex("type")));
                    record.setData(cursor.getString(cursor.getColumnIndex("data")));
                    record.setGuid(cursor.getString(cursor.getColumnIndex("guid")));
                    record.setUserID(cursor.getString(cursor.getColumnIndex("userID")));
                    lr.add(record);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return lr;
    }

    public static void deleteByGuid(String guid) {
        String[] bindArgs = new String[]{guid};
        // Deleting a guid that is not stored changes nothing; failures are only logged by
        // BaseDatabase.execute.
        UploadDatabase.getInstance().execute("delete from data_manager where guid = ?", bindArgs);
    }

}
