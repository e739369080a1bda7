/*
 * Opens version 2 of acc_home_cache.db and creates its home_cache table, which maps a tagDes text
 * key to a json text value. The helper is a double-checked singleton.
 */
package com.obdera.accmobile.home.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HomeCacheDbHelper extends SQLiteOpenHelper {
    /**
     * volatile, so a thread that sees a non-null field also sees a fully built helper, which the
     * double-checked locking relies on.
     */
    private static volatile HomeCacheDbHelper instance;

    private HomeCacheDbHelper(Context paramContext) {
        super(paramContext, "acc_home_cache.db", null, 2);
    }

    public static HomeCacheDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (HomeCacheDbHelper.class) {
                if (instance == null) {
                    instance = new HomeCacheDbHelper(context);
                }
            }
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS home_cache(" +
                "_id integer primary key autoincrement," +
                "tagDes TEXT," +
                "json TEXT" +
                ")";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only reruns CREATE TABLE IF NOT EXISTS; an existing table is left unchanged.
        onCreate(db);
    }
}
