/*
 * Caches hot-info JSON in mall_hot_info_cache under the triple type, categoryID and secCategoryID,
 * with a first-match read and an update-or-insert write.
 */
package com.obdera.accmobile.mall.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.mall.cache.CacheDbManager;

public class MallHotInfoCacheDao {

    private static String tableName = "mall_hot_info_cache";

    /**
     * The arguments bind in order to type, categoryID and secCategoryID; the json of the first
     * matching row is returned, or an empty string when there is none.
     */
    public static String getHotInfoJson(String type, String categoryId, String secCategoryId) {
        String json = "";
        Cursor cursor = null;
        String[] camList = new String[]{type, categoryId, secCategoryId};
        String sql = "select json from "+ tableName +" where type = ? and categoryID = ? and secCategoryID = ?";
        cursor = CacheDbManager.getInstance().query(sql, camList);
        while (cursor.moveToNext()) {
            json = cursor.getString(0);
            cursor.close();
            return json;
        }
        cursor.close();
        return "";
    }

    public static void saveHotInfoJson(String type, String categoryId, String secCategoryId, String json) {
        ContentValues cv = new ContentValues();
        String[] param = new String[]{type, categoryId, secCategoryId};
        cv.put("type", type);
        cv.put("categoryID", categoryId);
        cv.put("secCategoryID", secCategoryId);
        cv.put("json", json);
        // When the update touches no row, for instance on the first save of a new type, the same
        // values are inserted as a new row.
        int update = CacheDbManager.getInstance().update(tableName, cv, "type = ? and categoryID = ? and secCategoryID = ?", param);
        if (update <= 0) {
            CacheDbManager.getInstance().insert(tableName, null, cv);
        }
    }
}
