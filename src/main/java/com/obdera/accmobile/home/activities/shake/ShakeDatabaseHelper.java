/*
 * Opens the single-table SQLite database shake.db at schema version 1 through one lazily created
 * shared helper, and stores per-user subject rows: a user id and a subject id under an
 * autoincrement key. An upgrade only reruns the create statement, and because of IF NOT EXISTS an
 * existing table and its rows are left in place.
 */
package com.obdera.accmobile.home.activities.shake;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ShakeDatabaseHelper extends SQLiteOpenHelper {
    private static ShakeDatabaseHelper instance = null;

    private ShakeDatabaseHelper(Context context) {
        super(context, "shake.db", null, 1);
    }

    public static ShakeDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ShakeDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS shake_subject_record" +
                "(_id integer primary key autoincrement," +
                "uid TEXT," +
                "eduSubjectID TEXT)");
    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        onCreate(sqLiteDatabase);
    }
}
