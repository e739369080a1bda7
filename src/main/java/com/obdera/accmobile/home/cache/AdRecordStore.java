/*
 * Reads and writes the cached ad popup fields per user in the adrecord table through AdRecordDao.
 * saveRecord updates the rows with the given userID and inserts only when none were updated.
 * queryByUserId maps the stored fields back into an AdPopBean. clearAll empties the table for
 * every user.
 */
package com.obdera.accmobile.home.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.home.entity.AdPopBean;

public class AdRecordStore {

    public static AdPopBean queryByUserId(String userId) {
        // A user with no row gets an empty bean rather than null, so callers must check its
        // fields.
        AdPopBean bean = new AdPopBean();

        String[] params = new String[]{userId};
        String sql = "select "
                + "popup,"
                + "popupClick,"
                + "popupImg,"
                + "popupLimit,"
                + "popupTime,"
                + "popupType,"
                + "popupUrl,"
                + "currentTime from adrecord where userID = ?";

        Cursor cursor = AdRecordDao.getInstance().query(sql, params);

        // If several rows match, each overwrites the bean's fields in turn and the last row read
        // wins.
        while (cursor.moveToNext()) {
            // Columns are found by name, so the select list's order doesn't matter, but every name
            // read here must appear in it.
            bean.setPopup(cursor.getString(cursor.getColumnIndex("popup")));
            bean.setPopupClick(cursor.getString(cursor.getColumnIndex("popupClick")));
            bean.setPopupImg(cursor.getString(cursor.getColumnIndex("popupImg")));
            bean.setPopupLimit(cursor.getString(cursor.getColumnIndex("popupLimit")));
            bean.setPopupTime(cursor.getString(cursor.getColumnIndex("popupTime")));
            bean.setPopupType(cursor.getString(cursor.getColumnIndex("popupType")));
            bean.setPopupUrl(cursor.getString(cursor.getColumnIndex("popupUrl")));
            bean.setCurrentTime(cursor.getString(cursor.getColumnIndex("currentTime")));
        }
        if (cursor != null) {
            cursor.close();
        }
        return bean;
    }


    public static void clearAll() {
        try {
            // Deletes the rows of all users; a failure is only printed, so callers never see it.
            AdRecordDao.getInstance().execSql("delete from adrecord");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveRecord(AdPopBean adPopBean, String userId) {
        String whereClause = "userID = ?";
        String[] whereArgs = new String[]{userId};

        ContentValues values = new ContentValues();
        values.put("userID", userId);
        values.put("popup", adPopBean.getPopup());
        values.put("popupClick", adPopBean.getPopupClick());
        values.put("popupImg", adPopBean.getPopupImg());
        values.put("popupLimit", adPopBean.getPopupLimit());
        values.put("popupTime", adPopBean.getPopupTime());
        values.put("popupType", adPopBean.getPopupType());
        values.put("popupUrl", adPopBean.getPopupUrl());
        values.put("currentTime", adPopBean.getCurrentTime());

        // Example: a user's first save updates 0 rows and inserts one; later saves update that row
        // in place.
        int updateCount = AdRecordDao.getInstance().update("adrecord", values, whereClause, whereArgs);
        if (updateCount <= 0) {
            AdRecordDao.getInstance().insert("adrecord", null, values);
        }
    }

}
