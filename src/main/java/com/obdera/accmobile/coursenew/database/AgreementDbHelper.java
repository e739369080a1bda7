/*
 * Opens the acc_agreement.db SQLite file at schema version 1 through one lazily created helper
 * instance, and creates the agreement table that AgreementDao reads and writes.
 */
package com.obdera.accmobile.coursenew.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AgreementDbHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "acc_agreement.db";
    private static AgreementDbHelper instance;

    public static AgreementDbHelper getInstance(Context c) {
        // The first call's Context builds the helper; later calls return that same instance and
        // ignore their argument.
        if (instance == null) {
            instance = new AgreementDbHelper(c);
        }
        return instance;
    }

    private AgreementDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String SQLCMD = "CREATE TABLE IF NOT EXISTS agreement (" +
                " _id integer PRIMARY KEY AUTOINCREMENT," +
                " userID TEXT," +
                " eduSubjectID TEXT," +
                " msg TEXT," +
                " flag TEXT," +
                " url TEXT," +
                " code TEXT"+
                " )";
        db.execSQL(SQLCMD);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reruns onCreate, and because its statement uses IF NOT EXISTS, an existing agreement
        // table keeps its columns and rows on a version change.
        onCreate(db);
    }

}
