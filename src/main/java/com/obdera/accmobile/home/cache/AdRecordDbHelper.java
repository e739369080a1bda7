/*
 * Opens version 1 of the acc_adrecord.db SQLite file and creates its adrecord table. The table
 * stores popup fields, a current time and a user id, all as text. The helper is a lazily created
 * singleton.
 */
package com.obdera.accmobile.home.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AdRecordDbHelper extends SQLiteOpenHelper {

    private static AdRecordDbHelper INSTANCE;

    private AdRecordDbHelper(Context paramContext) {
        super(paramContext, "acc_adrecord.db", null, 1);
    }


    public static AdRecordDbHelper getInstance(Context context) {
        // Only the first caller's context is used; contexts passed on later calls are ignored.
        if (INSTANCE == null) {
            INSTANCE = new AdRecordDbHelper(context);
        }
        return INSTANCE;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS adrecord(_id integer primary key autoincrement,"
                + "popup TEXT,"
                + "popupClick TEXT,"
                + "popupImg TEXT,"
                + "popupLimit TEXT,"
                + "popupTime TEXT, "
                + "popupType TEXT,"
                + "popupUrl TEXT,"
                + "currentTime TEXT,"
                + "userID TEXT"
                + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only reruns CREATE TABLE IF NOT EXISTS, so an existing table keeps its old
        // columns and rows.
        onCreate(db);
    }

}
