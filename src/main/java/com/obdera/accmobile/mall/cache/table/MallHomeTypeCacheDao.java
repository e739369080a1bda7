/*
 * Caches JSON in mall_home_type_cache under the pair navChannel and secCategoryID; both the read
 * and the write match on both columns together.
 */
package com.obdera.accmobile.mall.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.mall.cache.CacheDbManager;

public class MallHomeTypeCacheDao {

    private static String tableName = "mall_home_type_cache";

    /**
     * An empty string means no row has this exact channel and second-category pair; otherwise the
     * json of the first match is returned and the cursor closed.
     */
    public static String getJsonByNavChannelAndSecCategory(String navChannel, String secCategoryId) {
        String json = "";
        Cursor cursor = null;
        String[] camList = new String[]{navChannel, secCategoryId};
        String sql = "select json from "+ tableName +" where navChannel = ? and secCategoryID = ?";
        cursor = CacheDbManager.getInstance().query(sql, camList);
        while (cursor.moveToNext()) {
            json = cursor.getString(0);
            cursor.close();
            return json;
        }
        cursor.close();
        return "";
    }

    public static void saveJsonByNavChannelAndSecCategory(String navChannel, String secCategoryId, String json) {
        ContentValues cv = new ContentValues();
        String[] param = new String[]{navChannel, secCategoryId};
        cv.put("navChannel", navChannel);
        cv.put("secCategoryID", secCategoryId);
        cv.put("json", json);
        // Because both columns must match, channel A with category 1 and channel A with category 2
        // are separate rows; a row is inserted only when the update count is zero.
        int update = CacheDbManager.getInstance().update(tableName, cv, "navChannel = ? and secCategoryID = ?", param);
        if (update <= 0) {
            CacheDbManager.getInstance().insert(tableName, null, cv);
        }
    }
}
