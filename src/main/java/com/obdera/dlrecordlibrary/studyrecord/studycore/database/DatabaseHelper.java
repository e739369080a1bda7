/*
 * A process-wide SQLite helper for the study record database, built lazily on the application
 * context. On first open it creates four tables. STUDY_RECORD holds played ranges with speed and
 * start and end times. PLAY_RECORD holds the next start position and sync status per video.
 * EDU_STUDY_RECORD and EDU_PLAY_RECORD hold continuing-education study time and position.
 */
package com.obdera.dlrecordlibrary.studyrecord.studycore.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.app.AppContext;

/**
 * 学习记录库：课件学习时间段、播放记录，以及继续教育的学习时长与播放位置
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static DatabaseHelper instance;

    private DatabaseHelper() {
        super(AppContext.getContext(), "study_record.db", null, 1);
    }

    /**
     * synchronized so that threads calling this together still share one helper.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS STUDY_RECORD (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, cwareID TEXT,"
                + " videoID TEXT, deviceID TEXT, rangeStart INTEGER, rangeEnd INTEGER, p1 TEXT, p2 TEXT, sp TEXT,"
                + " timeStart TEXT, timeEnd TEXT, time TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS PLAY_RECORD (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, cwareID TEXT,"
                + " videoID TEXT, cwID TEXT, cwareUrl TEXT, updateTime TEXT, nextBeginTime TEXT, synStatus INTEGER DEFAULT 0,"
                + " eduSubjectID TEXT, videoName TEXT, cwareName TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS EDU_STUDY_RECORD (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, cwID TEXT,"
                + " cid TEXT, videoID TEXT, time INTEGER, createTime TEXT, position TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS EDU_PLAY_RECORD (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, cwID TEXT,"
                + " videoID TEXT, position TEXT)");
    }

    /**
     * Empty, so raising the version number leaves existing tables and data as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
