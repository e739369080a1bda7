/*
 * Caches JSON in mall_home_cache keyed by the single courseEduId column. A read returns the first
 * matching row, and a write updates or else inserts.
 */
package com.obdera.accmobile.mall.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.mall.cache.CacheDbManager;

public class MallHomeCacheDao {

    private static String tableName = "mall_home_cache";

    public static String getJsonByCourseEduId(String courseEduId) {
        String json = "";
        Cursor cursor = null;
        String[] camList = new String[]{courseEduId};
        String sql = "select json from "+ tableName +" where courseEduId = ? ";
        cursor = CacheDbManager.getInstance().query(sql, camList);
        // Returns from inside the loop after closing the cursor, so at most one row is read.
        while (cursor.moveToNext()) {
            json = cursor.getString(0);
            cursor.close();
            return json;
        }
        cursor.close();
        return "";
    }

    public static void saveJsonByCourseEduId(String courseEduId, String json) {
        ContentValues cv = new ContentValues();
        String[] param = new String[]{courseEduId};
        cv.put("courseEduId", courseEduId);
        cv.put("json", json);
        // Updating first means a second save for the same courseEduId overwrites the row rather
        // than adding a duplicate.
        int update = CacheDbManager.getInstance().update(tableName, cv, "courseEduId = ? ", param);
        if (update <= 0) {
            CacheDbManager.getInstance().insert(tableName, null, cv);
        }
    }
}
