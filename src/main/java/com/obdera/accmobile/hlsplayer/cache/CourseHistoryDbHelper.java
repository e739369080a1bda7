/*
 * Opens the SQLite file "course_history.db" at schema version 3 through one lazily created shared
 * instance, using BaseVolleyApplication.context as its context. A fresh install builds all five
 * tables in onCreate. An existing install below version 3 only gains video_history and
 * video_msb_history in onUpgrade, so LAST_POSITION, LAST_POSITION_FREE and study_action must
 * already be present from its earlier schema. CourseHistoryDbManager gets its writable database
 * from this instance.
 */
package com.obdera.accmobile.hlsplayer.cache;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.framework.BaseVolleyApplication;

public class CourseHistoryDbHelper extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call and reused after that, so every caller shares one
     * helper and one open database.
     */
    private static CourseHistoryDbHelper instance;

    public CourseHistoryDbHelper() {
        // BaseVolleyApplication.context is read at this point, so it has to be assigned before the
        // first getInstance call. Version 3 is compared with the version stored in the file, which
        // decides whether onCreate or onUpgrade runs.
        super(BaseVolleyApplication.context, "course_history.db", null, 3);
    }

    public static CourseHistoryDbHelper getInstance() {
        if (instance == null)
            instance = new CourseHistoryDbHelper();
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // LAST_POSITION and LAST_POSITION_FREE have the same column layout, so both DAOs read them
        // with the same column names, such as nextBegineTime, cwID and synstatus.
        db.execSQL("CREATE TABLE IF NOT EXISTS LAST_POSITION(_id integer primary key autoincrement,uid TEXT,cwareid TEXT,videoid TEXT,nextBegineTime INTEGER,updateTime NUMERIC,cwID TEXT,cwareUrl TEXT,synstatus TEXT,eduSubjectID TEXT,cwareName TEXT,videoName TEXT,cwareImg TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS LAST_POSITION_FREE(_id integer primary key autoincrement,uid TEXT,cwareid TEXT,videoid TEXT,nextBegineTime INTEGER,updateTime NUMERIC,cwID TEXT,cwareUrl TEXT,synstatus TEXT,eduSubjectID TEXT,cwareName TEXT,videoName TEXT,cwareImg TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS study_action(_id integer primary key autoincrement,uid TEXT,cwareID TEXT,videoID TEXT,systimeStart TEXT,sysTimeEnd TEXT,videoTimeStart TEXT,videoTimeEnd TEXT,speed TEXT,updateTime NUMERIC,videolenth TEXT,synstatus TEXT,recordRandom TEXT)");

        // These match the statements in onUpgrade. IF NOT EXISTS lets either path run on a file
        // that already holds these tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS video_history (_id integer primary key autoincrement,cwareid TEXT,nextBeginTime INTEGER,videoID TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS video_msb_history (_id integer primary key autoincrement,cwareid TEXT,nextBeginTime INTEGER,videoUrl TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any stored version below 3, such as 1 or 2, takes this branch. The other three tables
        // are left as they are.
        if (oldVersion < 3) {
            db.execSQL("CREATE TABLE IF NOT EXISTS video_history (_id integer primary key autoincrement,cwareid TEXT,nextBeginTime INTEGER,videoID TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS video_msb_history (_id integer primary key autoincrement,cwareid TEXT,nextBeginTime INTEGER,videoUrl TEXT )");
        }
    }

}
