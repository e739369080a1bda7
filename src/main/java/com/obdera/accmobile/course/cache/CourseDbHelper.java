/*
 * Defines the SQLite schema of the acc_course.db course cache and brings databases older than
 * version 15 up to date. onCreate issues only CREATE TABLE IF NOT EXISTS statements, so onUpgrade
 * can call it first to add any whole table an older database lacks. For versions below 15,
 * onUpgrade then reads each of five tables' CREATE text from sqlite_master and runs ALTER TABLE
 * ADD COLUMN for each column name it does not find. This gives older tables the columns that
 * freshly created ones already have. A few CREATE statements are repeated at the end of onUpgrade.
 */
package com.obdera.accmobile.course.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.accmobile.hlsplayer.cache.VideoDao;

public class CourseDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing database
     * of a lower version is opened. The column checks there run only for old versions below 15.
     */
    private static final int DB_VERSION = 15;
    private static final String DATABASE_NAME = "acc_course.db";
    /**
     * One helper per process, created with the Context passed on the first call. Later calls
     * return it and ignore their own context argument.
     */
    private static CourseDbHelper instance;

    private CourseDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    public static CourseDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CourseDbHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each statement uses IF NOT EXISTS, so this method can run against a database that
        // already holds some of these tables, as onUpgrade requires. The column lists here are the
        // complete current shape. onUpgrade adds missing columns to older copies, such as
        // courseID, isQuestions and courseEduName in course_buy, and datNum through liveUrl in
        // course_cware.
        db.execSQL("CREATE TABLE IF NOT EXISTS download_cware(_id integer primary key autoincrement,uid TEXT,cwID TEXT,cwareID TEXT,cwareTittle TEXT,subjectID TEXT,subjectName TEXT,imgUrl TEXT,cwareUrl TEXT,updateTime DATETIME,endDate DATETIME)");
        db.execSQL("CREATE TABLE IF NOT EXISTS download_chapter(_id integer primary key autoincrement,uid TEXT,cwID TEXT,cwareID TEXT,chapterID TEXT,chaptertName TEXT,chapterOrder NUMERIC)");
        // onUpgrade adds isproxy, BackType, vID, roomNum and liveDownUrl to older copies of this
        // table when they are missing.
        db.execSQL("CREATE TABLE IF NOT EXISTS download_video(_id integer primary key autoincrement," +
                "uid TEXT,cwID TEXT,cwareID TEXT,chapterID TEXT,videoID TEXT,videoName TEXT,size NUMERIC," +
                "downloadSize NUMERIC,type NUMERIC,path TEXT,updateTime DATETIME,isDownload NUMERIC,videoOrder NUMERIC," +
                "videozipurl TEXT,videoHDzipurl TEXT,audiourl TEXT,videourl TEXT,audiozipurl TEXT," +
                "videoHDurl TEXT,length TEXT,videotype TEXT,isproxy TEXT,BackType TEXT,vID TEXT," +
                "roomNum TEXT,liveDownUrl TEXT)");
        // 创建课程表
        db.execSQL("CREATE TABLE IF NOT EXISTS course_buy(_id integer primary key autoincrement, " +
                "uid TEXT,courseEduID TEXT,eduSubjectID TEXT,subjectName TEXT,boardId TEXT," +
                "downloadOpen TEXT, dispOrder NUMERIC,deleted NUMERIC,courseID TEXT,endDate TEXT,isQuestions TEXT,courseEduName TEXT)");
        // 创建课件表
        db.execSQL("CREATE TABLE IF NOT EXISTS course_cware( _id integer primary key autoincrement,cwareId TEXT,cwareName TEXT,cwareUrl TEXT,updateTime TEXT,uid TEXT,courseid TEXT,cwID TEXT," +
                "studyTime TEXT,mobileopen TEXT,enddate TEXT,downloadopen TEXT," +
                "deleted TEXT, cwYear TEXT, cwClassName TEXT, teacherName TEXT, boardid TEXT, siteCourseid TEXT," +
                " cwareImg TEXT, cwareClassID NUMERIC,progress TEXT, specialflag NUMERIC, cwaretitle TEXT, isMobileClass NUMERIC, classOrder NUMERIC, courseOpenExplain TEXT," +
                " courseOpenState TEXT, openTime TEXT, mobileTitle TEXT, homeShowYear TEXT,videoType TEXT,cwarecourseid TEXT," +
                "datNum TEXT,queNum TEXT,zbflag TEXT,zbstartTime TEXT,liveflag TEXT,zbcode TEXT,highClass TEXT,liveUrl TEXT)");
        //创建已购课件播放记录表
        db.execSQL("CREATE TABLE IF NOT EXISTS record_buy(_id integer primary key autoincrement, " +
                "uid TEXT,eduSubjectId TEXT,videoId TEXT,cwareId TEXT, cwId TEXT, cwareName TEXT,cwareUrl Text,updateTime TEXT," +
                "videoName TEXT, nextBeginTime NUMERIC,synstatus NUMERIC,majorID TEXT)");
        //创建免费课件播放记录表
        db.execSQL("CREATE TABLE IF NOT EXISTS record_free(_id integer primary key autoincrement, " +
                "uid TEXT,eduSubjectId TEXT,videoId TEXT,cwareId TEXT, cwId TEXT, cwareName TEXT,cwareUrl Text,updateTime TEXT," +
                "videoName TEXT, nextBeginTime NUMERIC,synstatus NUMERIC,majorID TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS record_paper(_id integer primary key autoincrement,uid TEXT,courseId TEXT,cwareID TEXT,cwareName TEXT,cwareUrl TEXT, " +
                "videoId TEXT,downloadPath TEXT )");
        //创建视频学习记录表
        db.execSQL("CREATE TABLE IF NOT EXISTS user_study_action(_id integer primary key autoincrement," +
                "uid TEXT,cwareID TEXT,videoID TEXT,studyTime TEXT,lastPoint TEXT,startPoint TEXT,endPoint TEXT,speed TEXT,updateTime TEXT,timeStart TEXT,timeEnd TEXT,rangeStart TEXT,rangeEnd TEXT)");
        //创建学习笔记表
        db.execSQL("CREATE TABLE IF NOT EXISTS cware_user_note(_id integer primary key autoincrement,CwareID TEXT," +
                "VideoID TEXT,NodeID TEXT,UserID TEXT,title TEXT,content TEXT,updateTime DATETIME)");
        //创建专业表
        db.execSQL("CREATE TABLE IF NOT EXISTS major (_id integer primary key autoincrement,majorid INTEGER,majorname TEXT,seqence INTEGER,secondColumnID TEXT);");
        //创建科目表
        db.execSQL("CREATE TABLE IF NOT EXISTS subject(_id integer primary key autoincrement," +
                "majorID TEXT,majorName Text,majorSeqence TEXT,subjectId TEXT," +
                "subjectName TEXT,mobileTitle TEXT,courseId TEXT,boardID TEXT,seqence INTEGER,updatetime TEXT)");
        //创建科目表（与用户关联）
        db.execSQL("CREATE TABLE IF NOT EXISTS subject_user(_id integer primary key autoincrement,uid TEXT," +
                "majorID TEXT,majorName Text,majorSeqence TEXT,subjectId TEXT," +
                "subjectName TEXT,mobileTitle TEXT,courseId TEXT,boardID TEXT,seqence INTEGER,updatetime TEXT,state TEXT)");
        //创建二级栏目关联用户表
        db.execSQL("CREATE TABLE IF NOT EXISTS level_user(_id integer primary key autoincrement," +
                "userID TEXT,levelID TEXT,columnName Text,columnImg TEXT," +
                "columnFlag TEXT,columnUrl TEXT,columnType TEXT,levelType TEXT,parentID TEXT,courseEduID TEXT,shortTitle TEXT,typeID TEXT,typeName TEXT,typeOrder INTEGER, typeInnerOrder INTEGER)");
        //创建预约表
        db.execSQL("CREATE TABLE IF NOT EXISTS alarm_clock(_id integer primary key autoincrement,uid TEXT," +
                "zbId INTEGER,isFree INTEGER,isFollow TEXT, playFlag INTEGER,starttime TEXT," +
                "zbCode TEXT,selcourseId TEXT,price TEXT,courseName TEXT,videourl TEXT,tutorshipId INTEGER )");
        db.execSQL("CREATE TABLE IF NOT EXISTS second_column_sort(_id integer primary key autoincrement," +
                "levelID TEXT,sort INTEGER,isNet TEXT,isRecom TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS home_cache(_id integer primary key autoincrement,signID TEXT,json TEXT)");
        // Holds the rows BottomMenuDao reads and writes. There is one row per sort value as long
        // as writes go through its saveMenu, since that method updates before it inserts.
        db.execSQL("CREATE TABLE IF NOT EXISTS home_bottom_menu(_id integer primary key autoincrement,name TEXT,sort INTEGER)");
        // chapter and video are checked by onUpgrade too. It looks for freeorder and chapterType
        // in chapter, and for BackType, vID, roomNum and liveDownUrl in video.
        db.execSQL("CREATE TABLE IF NOT EXISTS chapter "
                + "( _id integer PRIMARY KEY AUTOINCREMENT, cwID TEXT, chapterorder NUMERIC, chapterid TEXT, chaptertname TEXT, outchapterID TEXT,freeorder TEXT,chapterType TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS video "
                + "( _id integer PRIMARY KEY AUTOINCREMENT, cwID TEXT, videoname TEXT, pointname TEXT, " +
                "demotype TEXT, pointid TEXT, videoOrder integer, videozipurl TEXT, videoHDzipurl TEXT, chapterid TEXT, audiourl TEXT, videourl TEXT, " +
                "modTime TEXT, title TEXT, audiozipurl TEXT, videoID TEXT, videoHDurl TEXT, length TEXT, videotype TEXT," +
                " BackType TEXT, vID TEXT, roomNum TEXT, liveDownUrl TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS VIDEO_POINT ( _id integer PRIMARY KEY AUTOINCREMENT,cwID TEXT,pointName TEXT,pointTime TEXT," +
                "videoID TEXT,pointTimeEnd TEXT,pointID TEXT,chapterid TEXT,videoOrder INTEGER,demoType TEXT)");
        // chapter_free has the same columns as chapter. video_free has the columns of video except
        // pointname, BackType, vID, roomNum and liveDownUrl, and adds freeType.
        db.execSQL("CREATE TABLE IF NOT EXISTS chapter_free "
                + "( _id integer PRIMARY KEY AUTOINCREMENT, cwID TEXT, chapterorder NUMERIC, chapterid TEXT, chaptertname TEXT, outchapterID TEXT,freeorder TEXT,chapterType TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS video_free "
                + "( _id integer PRIMARY KEY AUTOINCREMENT, cwID TEXT, videoname TEXT, demotype TEXT, pointid TEXT, videoOrder integer, videozipurl TEXT, videoHDzipurl TEXT," +
                " chapterid TEXT, audiourl TEXT, videourl TEXT, " + "modTime TEXT, title TEXT, audiozipurl TEXT, videoID TEXT, videoHDurl TEXT, length TEXT, videotype TEXT, freeType TEXT )");
        // Like level_user, this table names its user column userID rather than uid. Queries
        // against it must use that name.
        db.execSQL("CREATE TABLE IF NOT EXISTS download_handout(_id integer primary key autoincrement,userID TEXT,SmallListID TEXT" +
                ",SmallListName TEXT,SmallOrder NUMERIC,jiangIiFile TEXT,jiangIiFilebyte NUMERIC,openType TEXT,cwareID TEXT, isDownload TEXT,saveFileName TEXT)");


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The IF NOT EXISTS creates run first, so every table exists before its CREATE text is
        // read from sqlite_master. A table created by this call already has every column, so the
        // checks below find nothing to add to it.
        onCreate(db);
        // The blocks below run for any database older than 15, whatever its exact version. A
        // column is added only when its name is absent from the stored CREATE text, so an existing
        // column is never added a second time.
        if (oldVersion < 15) {
            // sqlite_master keeps the table's CREATE statement, and SQLite rewrites that text with
            // each ALTER TABLE ADD COLUMN. A substring search on it therefore shows which columns
            // exist.
            Cursor cursor = db.rawQuery("select sql from sqlite_master where tbl_name='course_cware'", null);
            // moveToFirst together with the break at the end of the body makes this loop act as an
            // if. The body runs once when the table has a row in sqlite_master.
            while (cursor.moveToFirst()) {
                String columnInfo = cursor.getString(0);
                // Both sides are compared in lower case, so a table declared with zbstartTime
                // matches the search for zbstarttime.
                if (!columnInfo.toLowerCase().contains("datnum")) {
                    db.execSQL("alter table course_cware add column datNum TEXT");
                }
                if (!columnInfo.toLowerCase().contains("quenum")) {
                    db.execSQL("alter table course_cware add column queNum TEXT");
                }
                if (!columnInfo.toLowerCase().contains("zbflag")) {
                    db.execSQL("alter table course_cware add column zbflag TEXT");
                }
                if (!columnInfo.toLowerCase().contains("zbstarttime")) {
                    db.execSQL("alter table course_cware add column zbstartTime TEXT");
                }
                if (!columnInfo.toLowerCase().contains("zbcode")) {
                    db.execSQL("alter table course_cware add column zbcode TEXT");
                }
                if (!columnInfo.toLowerCase().contains("liveflag")) {
                    db.execSQL("alter table course_cware add column liveflag TEXT");
                }
                if (!columnInfo.toLowerCase().contains("highclass")) {
                    db.execSQL("alter table course_cware add column highClass TEXT");
                }
                if (!columnInfo.toLowerCase().contains("liveurl")) {
                    db.execSQL("alter table course_cware add column liveUrl TEXT");
                }
                break;
            }
            // course_buy gets the same single-pass check for its three newer columns.
            Cursor cursor1 = db.rawQuery("select sql from sqlite_master where tbl_name='course_buy'", null);
            while (cursor1.moveToFirst()) {
                String columnInfo = cursor1.getString(0);
                // The search matches any substring of the whole statement, so any column name
                // containing courseid counts. courseEduID becomes courseeduid in lower case and
                // does not match.
                if (!columnInfo.toLowerCase().contains("courseid")) {
                    db.execSQL("alter table course_buy add column courseID TEXT");
                }
                if (!columnInfo.toLowerCase().contains("isquestions")) {
                    db.execSQL("alter table course_buy add column isQuestions TEXT");
                }
                if (!columnInfo.toLowerCase().contains("courseeduname")) {
                    db.execSQL("alter table course_buy add column courseEduName TEXT");
                }
                break;
            }
            // chapter gets freeorder and chapterType when they are missing.
            Cursor cursor2 = db.rawQuery("select sql from sqlite_master where tbl_name='chapter'", null);
            while (cursor2.moveToFirst()) {
                String columnInfo = cursor2.getString(0);
                if (!columnInfo.toLowerCase().contains("freeorder")) {
                    db.execSQL("alter table chapter add column freeorder TEXT");
                }
                if (!columnInfo.toLowerCase().contains("chaptertype")) {
                    db.execSQL("alter table chapter add column chapterType TEXT");
                }
                // Runs VideoDao.updateChapterType with "0" only after chapterType is known to
                // exist in chapter, whether it was already present or has just been added.
                VideoDao.updateChapterType("0");
                break;
            }
            // download_video is brought up to the columns it is created with in onCreate.
            Cursor cursor3 = db.rawQuery("select sql from sqlite_master where tbl_name='download_video'", null);
            while (cursor3.moveToFirst()) {
                String columnInfo = cursor3.getString(0);
                if (!columnInfo.toLowerCase().contains("isproxy")) {
                    db.execSQL("alter table download_video add column isproxy TEXT");
                }
                if (!columnInfo.toLowerCase().contains("backtype")) {
                    db.execSQL("alter table download_video add column BackType TEXT");
                }
                // This check is case-sensitive. In lower case, videoID would read videoid, which
                // contains vid and would hide a missing vID column.
                if (!columnInfo.contains("vID")) {
                    db.execSQL("alter table download_video add column vID TEXT");
                }

                if (!columnInfo.toLowerCase().contains("roomnum")) {
                    db.execSQL("alter table download_video add column roomNum TEXT");
                }
                if (!columnInfo.toLowerCase().contains("livedownurl")) {
                    db.execSQL("alter table download_video add column liveDownUrl TEXT");
                }
                break;
            }
            // video gets BackType, vID, roomNum and liveDownUrl when they are missing.
            Cursor cursor4 = db.rawQuery("select sql from sqlite_master where tbl_name='video'", null);
            while (cursor4.moveToFirst()) {
                String columnInfo = cursor4.getString(0);
                if (!columnInfo.toLowerCase().contains("backtype")) {
                    db.execSQL("alter table video add column BackType TEXT");
                }

                // This check is case-sensitive for the same reason as in download_video: a
                // lower-case search for vid would match inside videoid.
                if (!columnInfo.contains("vID")) {
                    db.execSQL("alter table video add column vID TEXT");
                }
                if (!columnInfo.toLowerCase().contains("roomnum")) {
                    db.execSQL("alter table video add column roomNum TEXT");
                }
                if (!columnInfo.toLowerCase().contains("livedownurl")) {
                    db.execSQL("alter table video add column liveDownUrl TEXT");
                }
                break;
            }

        }
        // With IF NOT EXISTS, each of these statements creates a table only if it is still absent
        // at this point. Any table already present keeps its existing columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS home_bottom_menu(_id integer primary key autoincrement,name TEXT,sort INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS VIDEO_POINT ( _id integer PRIMARY KEY AUTOINCREMENT,cwID TEXT,pointName TEXT,pointTime TEXT," +
                "videoID TEXT,pointTimeEnd TEXT,pointID TEXT,videoOrder INTEGER,chapterid TEXT,demoType TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS chapter_free "
                + "( _id integer PRIMARY KEY AUTOINCREMENT, cwID TEXT, chapterorder NUMERIC, chapterid TEXT, chaptertname TEXT, outchapterID TEXT,freeorder TEXT,chapterType TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS video_free "
                + "( _id integer PRIMARY KEY AUTOINCREMENT, cwID TEXT, videoname TEXT, demotype TEXT, pointid TEXT, videoOrder integer, videozipurl TEXT, videoHDzipurl TEXT," +
                " chapterid TEXT, audiourl TEXT, videourl TEXT, " + "modTime TEXT, title TEXT, audiozipurl TEXT, videoID TEXT, videoHDurl TEXT, length TEXT, videotype TEXT, freeType TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS download_handout(_id integer primary key autoincrement,userID TEXT,SmallListID TEXT" +
                ",SmallListName TEXT,SmallOrder NUMERIC,jiangIiFile TEXT,jiangIiFilebyte NUMERIC,openType TEXT,cwareID TEXT, isDownload TEXT,saveFileName TEXT)");
    }
}
