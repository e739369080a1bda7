/*
 * Lazily created singleton SQLiteOpenHelper for data_manager.db at schema version 1, which creates
 * its one table the first time the database is opened.
 */
package com.obdera.datamanager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of records waiting for upload (table data_manager).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, "data_manager.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so the static instance does not hold on to an
            // Activity.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets the statement run without error on a file where the table already
        // exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS data_manager (_id integer primary key autoincrement, "
                + "userID varchar(50), guid varchar(50), type varchar(20), data text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
