/*
 * Stores and looks up banner JSON in mall_banner_cache by five key columns, in the same way as the
 * ad cache: reads take the first matching row, and writes update, then insert when nothing
 * matched.
 */
package com.obdera.accmobile.mall.cache.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.mall.cache.CacheDbManager;

public class MallBannerCacheDao {

    private static String tableName = "mall_banner_cache";

    /**
     * An empty string is returned both when no row matches and when the stored json is itself
     * empty.
     */
    public static String getBannerJson(String firstCategoryID, String secCategoryID, String navChannel, String imgType, String tabType) {
        String json = "";
        Cursor cursor = null;
        String[] camList = new String[]{firstCategoryID, secCategoryID, navChannel, imgType, tabType};
        String sql = "select json from "+ tableName +" where firstCategoryID = ? and secCategoryID = ? and navChannel = ? and imgType = ? and tabType = ?";
        cursor = CacheDbManager.getInstance().query(sql, camList);
        // Only the first row is read: the body closes the cursor and returns immediately.
        while (cursor.moveToNext()) {
            json = cursor.getString(0);
            cursor.close();
            return json;
        }
        cursor.close();
        return "";
    }

    public static void saveBannerJson(String firstCategoryID, String secCategoryID, String navChannel, String imgType, String tabType, String json) {
        ContentValues cv = new ContentValues();
        String[] param = new String[]{firstCategoryID, secCategoryID, navChannel, imgType, tabType};
        cv.put("firstCategoryID", firstCategoryID);
        cv.put("secCategoryID", secCategoryID);
        cv.put("navChannel", navChannel);
        cv.put("imgType", imgType);
        cv.put("tabType", tabType);
        cv.put("json", json);
        // Every row with the same five keys gets the new values. When update returns zero, for
        // example on the first save for a new tab type, a row is inserted instead.
        int update = CacheDbManager.getInstance().update(tableName, cv, "firstCategoryID = ? and secCategoryID = ? and navChannel = ? and imgType = ? and tabType = ?", param);
        if (update <= 0) {
            CacheDbManager.getInstance().insert(tableName, null, cv);
        }
    }
}
