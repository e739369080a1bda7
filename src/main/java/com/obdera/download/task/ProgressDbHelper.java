/*
 * SQLite helper for progress.db at schema version 1, handed out as one lazily created,
 * unsynchronized instance that keeps the first context passed in.
 */
package com.obdera.download.task;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ProgressDbHelper extends SQLiteOpenHelper {

    //数据库名
    private static final String DB_NAME = "progress.db";
    private static ProgressDbHelper instance;

    private ProgressDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static ProgressDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ProgressDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns downpath, threadid and downlength store one integer length per thread id under a
        // path text; no unique constraint is declared.
        db.execSQL("CREATE TABLE IF NOT EXISTS download_temp (_id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table, which discards all saved progress.
        db.execSQL("DROP TABLE IF EXISTS download_temp");
        onCreate(db);
    }

}
