/*
 * Caches the home screen JSON in home_cache, one row per signID: saveHomeCache upserts by signID
 * and getHomeCache reads the JSON back.
 */
package com.obdera.accmobile.course.cache;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * 首页数据缓存
 */
public class HomeCacheDao {
    /**
     * Returns the json of the first row for signID, or "" when there is none. The finally block
     * closes the cursor on both return paths.
     */
    public static String getHomeCache(String signID) {
        String sql = "select json from home_cache where signID =? ";
        String[] data = new String[]{signID};
        Cursor cursor = CourseDatabaseManager.getInstance().query(sql, data);
        try {
            while (cursor.moveToNext()) {
                return cursor.getString(0);
            }
            return "";
        } finally {
            cursor.close();
        }
    }

    /**
     * 把缓存的json保存在数据库中
     */
    public static void saveHomeCache(String signID, String json) {
        ContentValues cv = new ContentValues();
        String whereClause = "signID = ? ";
        String[] whereargs = new String[]{signID};
        cv.put("signID", signID);
        cv.put("json", json);
        int updateRows = CourseDatabaseManager.getInstance().update(
                "home_cache", cv, whereClause, whereargs);
        if (updateRows <= 0) {
            // 当没有更新字段时，插入一条新的内容
            CourseDatabaseManager.getInstance().insert("home_cache", null, cv);
        }
    }
}
