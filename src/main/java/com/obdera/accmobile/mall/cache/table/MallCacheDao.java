/*
 * Keeps one cached JSON string per tagDes value in mall_cache, read by getJsonByTag and written by
 * saveJsonByTag through CacheDbManager.
 */
package com.obdera.accmobile.mall.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.mall.cache.CacheDbManager;

public class MallCacheDao {

    private static String tableName = "mall_cache";

    /**
     * Returns the json of the first matching row, or an empty string when the tag has no row.
     */
    public static String getJsonByTag(String tagDes) {
        String json = "";
        Cursor cursor = null;
        String[] camList = new String[]{tagDes};
        String sql = "select json from "+ tableName +" where tagDes = ? ";
        cursor = CacheDbManager.getInstance().query(sql, camList);
        while (cursor.moveToNext()) {
            json = cursor.getString(0);
            cursor.close();
            return json;
        }
        cursor.close();
        return "";
    }

    /**
     * The tabName argument becomes the tagDes key; an update that changes no row falls through to
     * an insert.
     */
    public static void saveJsonByTag(String tabName, String json) {
        ContentValues cv = new ContentValues();
        String[] param = new String[]{tabName};
        cv.put("tagDes", tabName);
        cv.put("json", json);
        int update = CacheDbManager.getInstance().update(tableName, cv, "tagDes = ? ", param);
        if (update <= 0) {
            CacheDbManager.getInstance().insert(tableName, null, cv);
        }
    }
}
