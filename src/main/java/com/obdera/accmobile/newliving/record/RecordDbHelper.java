/*
 * Defines the SQLite schema for locally stored playback records and replay chapter data, and hands
 * out one shared helper. getInstance builds the helper on its first call. onCreate runs when the
 * database file is first created and makes three tables. Of these, study_cc_action is the one
 * RecordDao reads and writes.
 */
package com.obdera.accmobile.newliving.record;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecordDbHelper extends SQLiteOpenHelper {
    // 数据库名称
    public static final String DATABASE_NAME = "acc_new_live.db";
    // 数据库版本号
    private static final int DATABASE_VERSION = 1;

    private static RecordDbHelper instance;

    /**
     * Lazily created; only the context passed on the first call is kept, and later arguments are
     * ignored.
     */
    public static RecordDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RecordDbHelper(context);
        }
        return instance;
    }

    /**
     * The constructor is private, so instances come only from getInstance; the null factory means
     * default cursors are used.
     */
    private RecordDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 建study_cc_action表
        String sql = "CREATE TABLE IF NOT EXISTS study_cc_action(" + "_id integer primary key autoincrement," + "uid TEXT," + "cwareID TEXT," + "videoID TEXT," + "systimeStart TEXT," + "sysTimeEnd TEXT," + "videoTimeStart TEXT," + "videoTimeEnd TEXT," + "speed TEXT," + "updateTime NUMERIC," + "videolenth TEXT," + "synstatus TEXT," + "recordRandom TEXT," + "zbType TEXT)";
        // Each study_cc_action row holds one playback block for one user, cware and video, with
        // system times, video positions and speed; all values except _id and updateTime are stored
        // as TEXT.
        db.execSQL(sql);

        // 建replay_chapter_list表
        String sql3 = "CREATE TABLE IF NOT EXISTS replay_chapter_list(" + "_id integer primary key autoincrement," + "cwID TEXT," + "chapterid TEXT," + "chaptertname TEXT," + "ordered TEXT," + "outchapterID TEXT)";
        // The chapter tables are only created here; nothing in RecordDao touches them.
        db.execSQL(sql3);

        String sql4 = "CREATE TABLE IF NOT EXISTS replay_chapter_video_list(" + "_id integer primary key autoincrement," + "cwID TEXT," + "chapterid TEXT," + "BackType TEXT," + "NodeID TEXT," + "audiourl TEXT," + "audiozipurl TEXT," + "demotype TEXT," + "length TEXT," + "modTime TEXT," + "pointid TEXT," + "pointname TEXT," + "roomNum TEXT," + "title TEXT," + "vID TEXT," + "videoHDzipurl TEXT," + "videoOrder TEXT," + "videoname TEXT," + "videotype TEXT," + "videourl TEXT," + "videozipurl TEXT)";
        db.execSQL(sql4);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }
}
