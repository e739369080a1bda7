/*
 * Caches ad JSON in mall_ad_cache under a five-part key of first category, second category,
 * channel, image type and tab type, using the shared CacheDbManager for both the lookup and the
 * upsert.
 */
package com.obdera.accmobile.mall.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.mall.cache.CacheDbManager;

public class MallAdCacheDao {

    private static String tableName = "mall_ad_cache";

    /**
     * Returns the json of the first row that matches all five keys, or an empty string when no row
     * matches.
     */
    public static String getAdJson(String firstCategoryID, String secCategoryID, String navChannel, String imgType, String tabType) {
        String json = "";
        Cursor cursor = null;
        String[] camList = new String[]{firstCategoryID, secCategoryID, navChannel, imgType, tabType};
        String sql = "select json from "+ tableName +" where firstCategoryID = ? and secCategoryID = ? and navChannel = ? and imgType = ? and tabType = ?";
        cursor = CacheDbManager.getInstance().query(sql, camList);
        // The body returns on its first pass, so the loop acts as an if and the cursor is closed
        // before returning.
        while (cursor.moveToNext()) {
            json = cursor.getString(0);
            cursor.close();
            return json;
        }
        cursor.close();
        return "";
    }

    public static void saveAdJson(String firstCategoryID, String secCategoryID, String navChannel, String imgType, String tabType, String json) {
        ContentValues cv = new ContentValues();
        String[] param = new String[]{firstCategoryID, secCategoryID, navChannel, imgType, tabType};
        cv.put("firstCategoryID", firstCategoryID);
        cv.put("secCategoryID", secCategoryID);
        cv.put("navChannel", navChannel);
        cv.put("imgType", imgType);
        cv.put("tabType", tabType);
        cv.put("json", json);
        int update = CacheDbManager.getInstance().update(tableName, cv, "firstCategoryID = ? and secCategoryID = ? and navChannel = ? and imgType = ? and tabType = ?", param);
        // A zero update count means no row had this key, so a new row is inserted; repeated saves
        // for one key overwrite its json.
        if (update <= 0) {
            CacheDbManager.getInstance().insert(tableName, null, cv);
        }
    }
}
