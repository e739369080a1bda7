/*
 * Lazily created singleton helper for the web_intercept database at version 1, built on the
 * application-wide context from BaseVolleyApplication.
 */
package com.obdera.web.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.framework.BaseVolleyApplication;

public class InterceptDbHelper extends SQLiteOpenHelper{
    private static InterceptDbHelper instance;

    public static InterceptDbHelper getInstance() {
        if (instance == null) {
            instance = new InterceptDbHelper();
        }
        return instance;
    }
    public InterceptDbHelper() {
        super(BaseVolleyApplication.appContext, "web_intercept", null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Creates the rule table with an autoincrement id. The if-not-exists guard lets this run
        // again without failing.
        String sql_intercept_url = "create table if not exists intercept_url (_id INTEGER PRIMARY KEY AUTOINCREMENT,type text,typeUrl text)";
        db.execSQL(sql_intercept_url);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }
}
