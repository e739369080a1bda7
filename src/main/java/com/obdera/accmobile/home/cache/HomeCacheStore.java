/*
 * Caches JSON text under a tagDes key in home_cache; saves update an existing key or insert a new
 * one, and reads fetch by key.
 */
package com.obdera.accmobile.home.cache;

import android.content.ContentValues;
import android.database.Cursor;

public class HomeCacheStore {

    private static String TABLE_NAME = "home_cache";

    public static String getJson(String tagDes) {
        String[] params = new String[]{tagDes};
        String sql = "select json from " + TABLE_NAME + " where tagDes = ? ";

        Cursor cursor = HomeCacheDao.getInstance().query(sql, params);

        try {
            // Returns the json of the first matching row; the finally block still closes the
            // cursor on that return.
            while (cursor.moveToNext()) {
                return cursor.getString(0);
            }
        } finally {
            cursor.close();
        }

        // A missing key gives an empty string, not null.
        return "";
    }

    public static void saveJson(String tagDes, String json) {
        ContentValues values = new ContentValues();
        String[] params = new String[]{tagDes};
        String whereClause = "tagDes = ? ";

        values.put("tagDes", tagDes);
        values.put("json", json);

        // Repeated saves for the same tagDes replace the value in place; an insert happens only
        // when no row has that key.
        int count = HomeCacheDao.getInstance().update(TABLE_NAME, values, whereClause, params);
        if (count <= 0) {
            HomeCacheDao.getInstance().insert(TABLE_NAME, null, values);
        }
    }

}
