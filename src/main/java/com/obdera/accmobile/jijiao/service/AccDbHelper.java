/*
 * Creates and versions the app's SQLite file through a single shared helper: onCreate builds each
 * table on a new file, and onUpgrade brings an older file forward. onUpgrade first reruns
 * onCreate, whose CREATE TABLE IF NOT EXISTS statements add only tables that are absent. Then, for
 * each version step above the stored one, it reads a table's CREATE statement from sqlite_master
 * and runs ALTER TABLE ADD COLUMN for each column name that text lacks. Every column added this
 * way also appears in onCreate, so a fresh install and an upgraded file end with the same columns
 * in BASE_REGION, loginAccount and COURSE_DOWNLOAD.
 */
package com.obdera.accmobile.jijiao.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obdera.framework.log.Logger;

public class AccDbHelper extends SQLiteOpenHelper {
	/**
	 * Shared helper; null until the first getInstance call.
	 */
	private static AccDbHelper instance;

	private AccDbHelper(Context context) {
		// The null cursor factory selects the default cursors; SQLiteOpenHelper calls onUpgrade
		// when the file holds a version below 5, and the highest step in onUpgrade tests arg1 < 5
		// to match this number.
		super(context, "acc_jiiao.db", null, 5);
	}

	/**
	 * The first call builds the helper from the given context; each later call returns that same
	 * helper and ignores its argument.
	 */
	public static AccDbHelper getInstance(Context context) {
		if (null == instance) {
			instance = new AccDbHelper(context);
		}
		return instance;
	}

	/**
	 * Runs on a new file and again from onUpgrade; IF NOT EXISTS on each statement makes the
	 * second run skip tables already present, leaving their rows and columns as they were.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		String createVpTableSql = "CREATE TABLE IF NOT EXISTS COURSE_VIDEO_POSITION("
				+ "_id integer primary key autoincrement,"
				+ "vid TEXT," + "cwId TEXT," + "position NUMERIC,"
				+ "uid TEXT)";
		db.execSQL(createVpTableSql);

		// Lists every column the upgrade steps add to BASE_REGION, so when this statement creates
		// the table, the later contains checks all find their names and no ALTER runs on it.
		String createRegionTableSql = "CREATE TABLE IF NOT EXISTS BASE_REGION("
				+ "_id integer primary key autoincrement,"
				+ "rid TEXT,"
				+ "title TEXT,"
				+ "isOpenAllFuncs TEXT,"
				+ "LockScreenSecond TEXT,"
				+ "IsShowReg TEXT,"
				+ "code NUMERIC,"
				+ "pId TEXT,"
				+ "exam TEXT,"
				+ "simulation TEXT,"
				+ "isFree TEXT,"
				+ "areaId TEXT,"
							+"FaceStatus TEXT,"
							+"FaceLocation TEXT,"
							+"SuccessMemo TEXT,"
							+"ErrorMemo TEXT,"
							+"LoginMemo TEXT,"
							+"ExamMemo TEXT,"
							+"ExamShowInterval TEXT,"

							+"BindingPhone TEXT,"
							+"FaceMaxCount TEXT,"
							+"FaceMaxSecond TEXT,"
							+"ExamNumMin TEXT,"
							+"ExamNumMax TEXT,"
							+"ExamFloatFace TEXT,"

							+"OutLine TEXT,"
							+"TimeoutMemo TEXT"
				+ ")";

		db.execSQL(createRegionTableSql);

		String createKowTableSql = "CREATE TABLE IF NOT EXISTS KNOWLEDGE("
				+ "_id integer primary key autoincrement,"
				+ "PointTime TEXT,"
				+ "PointName TEXT,"
				+ "PointID TEXT,"
				+ "VideoID TEXT,"
				+ "BackTime TEXT,"
				+ "TestID TEXT,"
				+ "cwID TEXT" + ")";

		db.execSQL(createKowTableSql);

		String createLoginTableSql = "CREATE TABLE IF NOT EXISTS BASE_USER_LOGIN("
				+ "_id integer primary key autoincrement,"
				+ "pointOpenMode NUMERIC,"
				+ "loginUrl TEXT,"
				+ "LockScreenSecond TEXT,"
				+ "StudyMemo TEXT,"
				+ "agentId TEXT,"
				+ "memo TEXT,"
				+ "name TEXT,"
				+ "loginTypeID TEXT,"
				+ "shortname TEXT" + ")";

		db.execSQL(createLoginTableSql);

		String createExamTableSql = "CREATE TABLE IF NOT EXISTS QUESTIONS(_id integer primary key autoincrement, PointNum TEXT, ForumID NUMERIC, PointTitle TEXT, PointID NUMERIC, TID NUMERIC, TClass NUMERIC, TContent TEXT, TAnswer TEXT, TAnaly TEXT, TSelNum NUMERIC)";

		db.execSQL(createExamTableSql);

		String createExamloadTableSql = "CREATE TABLE IF NOT EXISTS EXAMUPLOAD(_id integer primary key autoincrement,PointTitle TEXT, ForumID NUMERIC, MemberID TEXT, UID NUMERIC, PointNum TEXT, TID NUMERIC, TAnswer TEXT, IsTrue NUMERIC, LastTime TEXT, SCID TEXT, TestID TEXT)";

		db.execSQL(createExamloadTableSql);

		String createCourseChapterSql = "CREATE TABLE IF NOT EXISTS COURSE_CHAPTER( _id integer primary key autoincrement,cwid TEXT, chapterid TEXT, chaptername TEXT, sequence NUMERIC)";

		db.execSQL(createCourseChapterSql);

		String createQZExamPaper = "CREATE TABLE IF NOT EXISTS QZ_EXAM_PAPER("
				+ "_id integer primary key autoincrement, "
				+ "examID INTEGER, "
				+ "title TEXT, "
				+ "isCanExam INTEGER, "
				+ "examTotalTime TEXT, "
				+ "moreInfo TEXT, "
				+ "ExamType TEXT, "
				+ "ExamMaxNum TEXT, "
				+ "UserExamNum TEXT, "
				+ "uid TEXT, "
				+ "agentID TEXT, "
				+ "isContinue TEXT, "
				+ "ExamShuoming TEXT)";
		db.execSQL(createQZExamPaper);

		String createQZMeberFavQues = "CREATE TABLE IF NOT EXISTS QZ_MEMBER_FAV_QUES("
				+ "_id integer primary key autoincrement, "
				+ "questionID INTEGER, "
				+ "chapterID TEXT, "
				+ "userID INTEGER, "
				+ "createTime DATETIME, " + "bookID INTEGER)";
		db.execSQL(createQZMeberFavQues);

		String createQZQuestion = "CREATE TABLE IF NOT EXISTS QZ_QUESTION("
				+ "_id integer primary key autoincrement,"
				+ "sectionID TEXT, "
				+ "ebookid TEXT, "
				+ "chapterid TEXT, "
				+ "modifyStatus TEXT, "
				+ "creator TEXT, "
				+ "splitScore TEXT, "
				+ "lecture TEXT, "
				+ "questionID INTEGER, "
				+ "status NUMERIC, "
				+ "parentID INTEGER, "
				+ "quesTypeID INTEGER, "
				+ "quesViewType INTEGER, "
				+ "content TEXT, " + "answer TEXT, "
				+ "analysis TEXT, "
				+ "limitMinute NUMERIC, "
				+ "optNum INTEGER, " + "score NUMERIC, "
				+ "createTime DATETIME, "
				+ "paperid text)";
		db.execSQL(createQZQuestion);

		String createQZQuesOpt = "CREATE TABLE IF NOT EXISTS QZ_QUESTION_OPTION("
				+ "_id integer primary key autoincrement,"
				+ "questionID INTEGER, "
				+ "quesOption TEXT, "
				+ "quesValue TEXT, "
				+ "sequence NUMERIC)";
		db.execSQL(createQZQuesOpt);

		String createQZQuesResult = "CREATE TABLE IF NOT EXISTS QZ_QUESTION_RECORD("
				+ "_id integer primary key autoincrement,"
				+ "score TEXT, "
				+ "correct_rate TEXT, "
				+ "cost_time TEXT, "
				+ "type TEXT, "
				+ "create_time DATETIME, "
				+ "exam_name TEXT, "
				+ "uid TEXT, "
				+ "sid TEXT)";
		db.execSQL(createQZQuesResult);

		// 下载文件表
		String createCWDownloadTableSql = "CREATE TABLE IF NOT EXISTS COURSE_DOWNLOAD("
				+ "_id integer primary key autoincrement,"
				+ "cwID TEXT, "
				+ "mediaType NUMERIC, "
				+ "saveDir TEXT, "
				+ "isDownload NUMERIC, "
				+ "uid NUMERIC, "
				+ "videoId TEXT, "
				+ "downloadSize NUMERIC, "
				+ "size NUMERIC, "
				+ "cwareID TEXT,"
				+ "isProxy TEXT" + ");";
		// isProxy is the column the step for files below version 3 adds to COURSE_DOWNLOAD tables
		// built without it.
		db.execSQL(createCWDownloadTableSql);

		String createDateTableSql = "CREATE TABLE IF NOT EXISTS BASE_USER_DATE("
				+ "_id integer primary key autoincrement,"
				+ "uid TEXT, "
				+ "userDateType TEXT, "
				+ "userDate TEXT" + ")";
		db.execSQL(createDateTableSql);

		String createSubjectTableSql = "CREATE TABLE IF NOT EXISTS SUBJECT("
				+ "_id integer primary key autoincrement,"
				+ "uid TEXT, "
				+ "endDate TEXT, "
				+ "showOrder NUMERIC, "
				+ "studyId NUMERIC, "
				+ "studyName TEXT, "
				+ "studyNeed TEXT, "
				+ "userProgress TEXT, "
				+ "userStudy TEXT" + ")";
		db.execSQL(createSubjectTableSql);

		String createCourseTableSql = "CREATE TABLE IF NOT EXISTS COURSE("
				+ "_id integer primary key autoincrement,"
				+ "uid TEXT, "
				+ "studyId TEXT, "
				+ "classID TEXT, "
				+ "className TEXT, "
				+ "classOrder NUMERIC" + ")";
		db.execSQL(createCourseTableSql);

		String createCwareTableSql = "CREATE TABLE IF NOT EXISTS CWARE("
				+ "_id integer primary key autoincrement,"
				+ "uid TEXT, "
				+ "studyID TEXT, "
				+ "classID TEXT, "
				+ "cwId TEXT, "
				+ "cwareId TEXT, "
				+ "cwareName TEXT, "
				+ "cwareUrl TEXT, "
				+ "isOpen TEXT, "
				+ "userStudy TEXT, "
				+ "courseHour TEXT, "
				+ "pointOpenMode TEXT, "
				+ "cwareOrder NUMERIC" + ")";
		db.execSQL(createCwareTableSql);

		String createHistoryTableSql = "CREATE TABLE IF NOT EXISTS HISTORY("
				+ "_id integer primary key autoincrement,"
				+ "uid TEXT, "
				+ "studyID TEXT, "
				+ "cwId TEXT, "
				+ "cwareName TEXT, "
				+ "studyTime TEXT, "
				+ "historyOrder NUMERIC, "
				+ "lastTime DATETIME" + ")";
		db.execSQL(createHistoryTableSql);

		// 试听课程
		String createFSubjectTableSql = "CREATE TABLE IF NOT EXISTS FREE_SUBJECT("
				+ "_id integer primary key autoincrement,"
				+ "areaId TEXT, "
				+ "showOrder NUMERIC, "
				+ "studyId NUMERIC, "
				+ "studyName TEXT, "
				+ "studyNeed TEXT" + ")";
		db.execSQL(createFSubjectTableSql);

		String createFCourseTableSql = "CREATE TABLE IF NOT EXISTS FREE_COURSE("
				+ "_id integer primary key autoincrement,"
				+ "areaId TEXT, "
				+ "studyId TEXT, "
				+ "classID TEXT, "
				+ "className TEXT, "
				+ "classOrder NUMERIC" + ")";
		db.execSQL(createFCourseTableSql);

		String createFCwareTableSql = "CREATE TABLE IF NOT EXISTS FREE_CWARE("
				+ "_id integer primary key autoincrement,"
				+ "areaId TEXT, "
				+ "studyID TEXT, "
				+ "classID TEXT, "
				+ "cwId TEXT, "
				+ "cwareId TEXT, "
				+ "cwareName TEXT, "
				+ "cwareUrl TEXT, "
				+ "isOpen TEXT, "
				+ "courseHour TEXT, "
				+ "pointOpenMode TEXT, "
				+ "cwareOrder NUMERIC" + ")";
		db.execSQL(createFCwareTableSql);

		String createInsTableSql = "CREATE TABLE IF NOT EXISTS INSTRUCTION("
				+ "_id integer primary key autoincrement,"
				+ "areaId TEXT, "
				+ "content TEXT" + ")";
		db.execSQL(createInsTableSql);
		// StudyRecordUtil.saveCourseResult inserts here and findLatestCware reads the newest row
		// for a uid and studyID; vid and uid have NUMERIC affinity, so numeric text bound to them
		// is stored as a number, which is why findLatestCware reads vid with getInt.
		String createCourseResultAll = "CREATE TABLE IF NOT EXISTS COURSE_RESULT_ALL("
				+ "_id integer primary key autoincrement,"
				+ "vid NUMERIC,"
				+ "cwId TEXT, "
				+ "time NUMERIC, " + "uid NUMERIC, "
				+ "createTime DATETIME," + "studyID TEXT)";
		db.execSQL(createCourseResultAll);
		String createCourseResultNew = "CREATE TABLE IF NOT EXISTS COURSE_RESULT_NEW("
				+ "_id integer primary key autoincrement,"
				+ "vid NUMERIC, "
				+ "cwId TEXT, "
				+ "time NUMERIC, " + "uid NUMERIC, "
				+ "createTime DATETIME, " + "cid TEXT, " + "position TEXT)";
		db.execSQL(createCourseResultNew);
		// 课程视频表
		String createCourseVideoSql = "CREATE TABLE IF NOT EXISTS COURSE_VIDEO("
				+ "_id integer primary key autoincrement,"
				+ "audiourl TEXT, "
				+ "videourl TEXT, "
				+ "length NUMERIC, "
				+ "vid TEXT,"
				+ "name TEXT, "
				+ "cwId TEXT, "
				+ "chapterid TEXT,"
				+ "cwareid TEXT, "
				+ "sequence TEXT, "
				+ "demotype TEXT, " + "studylength TEXT)";
		// vid here is TEXT, unlike the NUMERIC vid in COURSE_RESULT_ALL; findLatestCware joins
		// this table to CWARE on cwId and matches vid as text.
		db.execSQL(createCourseVideoSql);

		// 添加用户登录的自定义字段表
		String createUserFieldSql = "CREATE TABLE IF NOT EXISTS BASE_USER_FIELD("
				+ "_id integer primary key autoincrement,"
				+ "name TEXT, "
				+ "uid NUMERIC, "
				+ "order1 NUMERIC, "
				+ "type NUMERIC, "
				+ "value TEXT, "
				+ "loginTypeID NUMERIC, "
				+ "agentID TEXT" + ")";

		db.execSQL(createUserFieldSql);

		String createBaseProvinceSql = "CREATE TABLE IF NOT EXISTS BASE_PROVINCE("
				+ "_id integer primary key autoincrement,"
				+ "code NUMERIC, "
				+ "title TEXT, "
				+ "pid TEXT, "
				+ "exam TEXT, "
				+ "simulation TEXT, "
				+ "position TEXT" + ")";

		db.execSQL(createBaseProvinceSql);

		// 添加 loginAccount 关联表
		String createloginAccountSql = "CREATE TABLE IF NOT EXISTS loginAccount("
				+ "_id integer primary key autoincrement,"
				+ "isOpenAllFuncs text,"
				+ "agentId text,"
				+ "areaId text,"
				+ "LockScreenSecond text,"
				+ "code text,"
				+ "isExam text,"
				+ "isPay text,"
				+ "isSimulation text,"
				+ "memberId text,"
				+ "openCourse text,"
				+ "title text,"
				+ "uid text,"
				+ "userId text,"
				+ "provinceId text,"
				+ "provinceName text,"
				+ "updateTime DATETIME,"
				+"faceLoginStatus TEXT,"
				+"faceStatus TEXT"
				+ ")";
		// LockScreenSecond, isOpenAllFuncs, faceLoginStatus and faceStatus are the columns
		// onUpgrade adds to loginAccount tables created without them.
		db.execSQL(createloginAccountSql);

		String createHomeCacheSql = "CREATE TABLE IF NOT EXISTS home_cache("
				+ "_id integer primary key autoincrement," + "signID TEXT,"
				+ "json TEXT)";
		db.execSQL(createHomeCacheSql);
	}

	/**
	 * arg1 is the version stored in the file and arg2 the new one; only arg1 is read. The steps
	 * are separate ifs, not else-if, so an older file runs each step above its version in
	 * ascending order: from version 1 all four run, from version 3 only the < 4 and < 5 steps.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		// 如果存在表的话，就进入该表格检查是否含有相应的字段，如果没有就加上该字段

		this.onCreate(db);

		// Because onCreate ran first, each table queried below exists; a table onCreate has just
		// made already holds all its columns, so for it every check finds its name and nothing is
		// altered.
		if (arg1 < 2) {
			// BASE_REGION 升级
			Cursor cursor = db.rawQuery("select sql from sqlite_master "
					+ "where tbl_name='BASE_REGION'", null);
			// sqlite_master has one row per table holding its CREATE text; moveToFirst is false
			// only when no row matches, and then this table is skipped.
			if (cursor.moveToFirst()) {
				// 通过 cursor 中第一列中的值找出建表时的所有字段
				String createSql = cursor.getString(0);
				// The whole statement is lowercased and searched for the lowercased column name
				// anywhere in it, so case in the stored text does not matter; the text is read
				// once per table per step, so later checks in the same block still see the text
				// from before any ALTER here.
				if (!createSql.toLowerCase().contains("isshowreg")) {
					db.execSQL("alter table BASE_REGION add column IsShowReg TEXT");
				}
				if (!createSql.toLowerCase().contains("isopenallfuncs")) {
					db.execSQL("alter table BASE_REGION add column isOpenAllFuncs TEXT");
				}
				if (!createSql.toLowerCase().contains("lockscreensecond")) {
					db.execSQL("alter table BASE_REGION add column LockScreenSecond TEXT");
				}
			}
			// loginAccount 升级
			cursor = db.rawQuery("select sql from sqlite_master "
					+ "where tbl_name='loginAccount'", null);
			if (cursor.moveToFirst()) {
				// 通过 cursor 中第一列中的值找出建表时的所有字段
				String createSql = cursor.getString(0);

				if (!createSql.toLowerCase().contains("lockscreensecond")) {
					db.execSQL("alter table loginAccount add column LockScreenSecond TEXT");
				}
				if (!createSql.toLowerCase().contains("isopenallfuncs")) {
					db.execSQL("alter table loginAccount add column isOpenAllFuncs TEXT");
				}
			}
		}

		if (arg1 < 3) {
			// COURSE_DOWNLOAD 升级
			Cursor cursor = db.rawQuery("select sql from sqlite_master "
					+ "where tbl_name='COURSE_DOWNLOAD'", null);
			if (cursor.moveToFirst()) {
				// 通过 cursor 中第一列中的值找出建表时的所有字段
				String createSql = cursor.getString(0);
				if (!createSql.toLowerCase().contains("isproxy")) {
					db.execSQL("alter table COURSE_DOWNLOAD add column isProxy TEXT");
				}
			}
		}

		Logger.log("DB_UPGRADE", "old version = " + arg1);
		// BASE_REGION is read again instead of reusing the text from the < 2 step because ALTER
		// TABLE ADD COLUMN rewrites the stored CREATE statement, so this read includes columns an
		// earlier step added.
		if (arg1 < 4) {
			// BASE_REGION 升级
			Cursor cursor = db.rawQuery("select sql from sqlite_master "
					+ "where tbl_name='BASE_REGION'", null);
			if (cursor.moveToFirst()) {
				// 通过 cursor 中第一列中的值找出建表时的所有字段
				String createSql = cursor.getString(0);
				if (!createSql.toLowerCase().contains("facestatus")) {
					db.execSQL("alter table BASE_REGION add column FaceStatus TEXT");
				}
				if (!createSql.toLowerCase().contains("facelocation")) {
					db.execSQL("alter table BASE_REGION add column FaceLocation TEXT");
				}
				if (!createSql.toLowerCase().contains("successmemo")) {
					db.execSQL("alter table BASE_REGION add column SuccessMemo TEXT");
				}
				if (!createSql.toLowerCase().contains("errormemo")) {
					db.execSQL("alter table BASE_REGION add column ErrorMemo TEXT");
				}
				if (!createSql.toLowerCase().contains("loginmemo")) {
					db.execSQL("alter table BASE_REGION add column LoginMemo TEXT");
				}
				if (!createSql.toLowerCase().contains("exammemo")) {
					db.execSQL("alter table BASE_REGION add column ExamMemo TEXT");
				}
				if (!createSql.toLowerCase().contains("examshowinterval")) {
					db.execSQL("alter table BASE_REGION add column ExamShowInterval TEXT");
				}
			}

			// loginAccount 升级
			cursor = db.rawQuery("select sql from sqlite_master "
					+ "where tbl_name='loginAccount'", null);
			if (cursor.moveToFirst()) {
				// 通过 cursor 中第一列中的值找出建表时的所有字段
				String createSql = cursor.getString(0);
				if (!createSql.toLowerCase().contains("faceloginstatus")) {
					db.execSQL("alter table loginAccount add column faceLoginStatus TEXT");
				}
				// faceloginstatus does not contain facestatus as a substring, since login sits
				// between face and status, so adding faceLoginStatus above cannot satisfy this
				// check; the text searched is still the one read before that ALTER.
				if (!createSql.toLowerCase().contains("facestatus")) {
					db.execSQL("alter table loginAccount add column faceStatus TEXT");
				}
			}
		}

		// Step for files below version 5, the current version; SQLiteOpenHelper calls onUpgrade
		// only for a lower stored version, so a file already at 5 never reaches any of these
		// steps.
		if (arg1 < 5) {
			// BASE_REGION 升级
			Cursor cursor = db.rawQuery("select sql from sqlite_master "
					+ "where tbl_name='BASE_REGION'", null);
			if (cursor.moveToFirst()) {
				// 通过 cursor 中第一列中的值找出建表时的所有字段
				String createSql = cursor.getString(0);
				if (!createSql.toLowerCase().contains("bindingphone")) {
					db.execSQL("alter table BASE_REGION add column BindingPhone TEXT");
				}
				if (!createSql.toLowerCase().contains("facemaxcount")) {
					db.execSQL("alter table BASE_REGION add column FaceMaxCount TEXT");
				}
				if (!createSql.toLowerCase().contains("facemaxsecond")) {
					db.execSQL("alter table BASE_REGION add column FaceMaxSecond TEXT");
				}
				if (!createSql.toLowerCase().contains("examnummin")) {
					db.execSQL("alter table BASE_REGION add column ExamNumMin TEXT");
				}
				if (!createSql.toLowerCase().contains("examnummax")) {
					db.execSQL("alter table BASE_REGION add column ExamNumMax TEXT");
				}
				if (!createSql.toLowerCase().contains("examfloatface")) {
					db.execSQL("alter table BASE_REGION add column ExamFloatFace TEXT");
				}
				if (!createSql.toLowerCase().contains("outline")) {
					db.execSQL("alter table BASE_REGION add column OutLine TEXT");
				}
				if (!createSql.toLowerCase().contains("timeoutmemo")) {
					db.execSQL("alter table BASE_REGION add column TimeoutMemo TEXT");
				}
			}
		}

	}
}
