/*
 * Single SQLiteOpenHelper for acc_search.db at version 1; onCreate makes search_history with an
 * autoincrement _id and TEXT columns userID, name and time.
 */
package com.obdera.accmobile.search.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SearchDbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "acc_search.db";
    private static final int DATABASE_VERSION = 1;

    private static SearchDbHelper instance;

    private SearchDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The first caller's context is kept for the helper's lifetime; later calls ignore their
     * argument.
     */
    public static SearchDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SearchDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS search_history(_id integer primary key autoincrement,userID TEXT,name TEXT,time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
