/*
 * Provides the single SQLiteOpenHelper for all_catch.db at schema version 1, and creates the
 * all_catch table the first time the database is opened. Columns match AllCatchData's fields, plus
 * an autoincrement _id.
 */
package com.obdera.accmobile.app.allcatch.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens all_catch.db holding the all_catch table that AllCatchDao reads and writes.
 */
public class AllCatchDbHelper extends SQLiteOpenHelper {

    private static AllCatchDbHelper instance;

    private AllCatchDbHelper(Context context) {
        super(context, "all_catch.db", null, 1);
    }

    public static synchronized AllCatchDbHelper getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context, so the process-wide instance never holds an activity.
            instance = new AllCatchDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every data column is text. The autoincrement _id gives rows a strictly increasing order
        // of insertion.
        db.execSQL("create table if not exists all_catch(_id integer primary key autoincrement, upDataTime text,"
                + " clickViewID text, dateType text, attachVC text, currentVC text, viewID text, viewPath text,"
                + " time text, uid text, netStatus text, netType text, netOperator text, longitude text,"
                + " latitude text, remarks text, pageName text, appearTime text, disAppearTime text, pageRestTime text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
