/*
 * Defines and creates the exam module's local SQLite schema in the acc_new_exam.db file at version
 * 4, with one private CREATE TABLE IF NOT EXISTS method per table. onCreate calls every one of
 * them in sequence on a new file. onUpgrade reruns that same sequence so that any table an older
 * file lacks is added, then adds the paperParam column to new_exam_paper for files older than
 * version 4. Callers reach the database through the shared instance, since the constructor is
 * private.
 */
package com.obdera.accmobile.newexam.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewExamDbHelper extends SQLiteOpenHelper {

	/**
	 * Single shared helper, built on the first getInstance call and kept for the life of the
	 * process.
	 */
	private static NewExamDbHelper instance;

	private NewExamDbHelper(Context context) {
		// Version 4 is compared with the version stored in the file; a lower stored number makes
		// SQLiteOpenHelper call onUpgrade with that old number, which the paperParam check relies
		// on.
		super(context, "acc_new_exam.db", null, 4);
	}

	/**
	 * Only the context passed on the first call is used; later calls return the same helper and
	 * ignore their argument, so every caller shares one helper and the database it opens.
	 */
	public static NewExamDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new NewExamDbHelper(context);
		}
		return instance;
	}

	/**
	 * None of the tables declare foreign keys or indexes, so the order of these calls carries no
	 * dependency; every call uses IF NOT EXISTS, so running the whole sequence again on an
	 * existing file, as onUpgrade does, skips tables already present.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 章节知识点表
		createNewExamChapterPointTable(db);
        // 高频考点表
		createNewExamHighfrequencyPointTable(db);
		// 题库表
		createNewExamMoreQBankTable(db);
		// 导学表
		createNewExamSelectTutorshipTable(db);
		// 搜索表
		createNewExamSearchHistoryTable(db);
		// 关注表
		createNewExamAttentionTable(db);
		// 功能列表
		createNewExamFunctionListTable(db);
		//班级课程表班级作业
		createNewExamClassExerciseTable(db);
		// 话题列表
		createNewExamCenterTable(db);
		// 练习题列表
		createNewExamFunctionExeTable(db);
		// 题目表
		createNewExamQuestionTable(db);
		// 答案选项表
		createNewExamQuestionOptopnTable(db);
		// 大题
		createNewExamQuestionParentTable(db);
		// 知识点
		createNewExamQuestionPointTable(db);
		// 试卷题目列表
		createNewExamPaperQuestionTable(db);
		// 试卷
		createNewExamPaperTable(db);
		// 已完成表
		createNewExamAccomplishTable(db);
		// 历史题目表
		createNewExamHistoryQuestionTable(db);
		// 历史题目回答
		createNewExamHistoryQuestionAnswerTable(db);
		// 做题次数表
		createNewExamDoneTimesTable(db);
		// 试卷题目状态表
		createNewExamPaperQuestionStateTable(db);
		// 试卷不同状态题目总数表
		createNewExamPaperNumTable(db);
		// 收藏题目状态表
		createNewExamFavQuestionTable(db);
		// 根据知识点获取题目
		createNewExamPointQuestionTable(db);
		// 根据知识点获取题目id
		createNewExamPointQuestionIdTable(db);
		// 根据高频考点获取题目
		createNewExamHighFrequencyQuestionTable(db);
		// 根据高频考点获取题目id
		createNewExamHighFrequencyQuestionIdTable(db);
		// 继续做题
		createNewExamContinueQuestionTable(db);
		// 继续做题id
		createNewExamContinueQuestionIdTable(db);
		// 记录做的题
		createNewExamRecordQuestionTable(db);
		// 已做试卷的记录
		createNewExamRecordNoDoneListTable(db);
		// 没有网时做题
		createNewExamNoNetTable(db);
        //记录推送的题目
		createNewExamPushQuesTable(db);
		//记录推送题目的批改状态
		createNewExamPushQuesPjTable(db);
	}

	// 新版推送题目批改状态表
	private void createNewExamPushQuesPjTable(SQLiteDatabase db) {
		// An autoincrement _id is never reused after its row is deleted; every other column is
		// TEXT, so isPj is stored and compared as a string, not a number.
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_push_ques_pj("
				+ "_id integer primary key autoincrement"
				+ ",userID TEXT"
				+ ",pushID TEXT"
				+ ",questionID TEXT"
				+ ",isPj TEXT)");
	}

	// 新版推送题目表
	private void createNewExamPushQuesTable(SQLiteDatabase db) {
		// Shares userID and pushID with new_exam_push_ques_pj, but no constraint ties the two
		// tables together; any matching is done by those text values in queries.
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_push_ques("
				+ "_id integer primary key autoincrement"
				+ ",userID TEXT"
				+ ",pushID TEXT"
				+ ",isPush TEXT"
				+ ",doType TEXT)");
	}


	// 新版没有网时做题表
	private void createNewExamNoNetTable(SQLiteDatabase db) {
		// Numeric-looking columns such as totalNum, spendTime and correctNum have TEXT affinity,
		// so SQLite stores numbers written to them as text and ORDER BY on them sorts as strings,
		// for example '10' before '9'.
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_no_net_submit("
				+ "_id integer primary key autoincrement" + ",userID TEXT"
				+ ",submitStr TEXT" + ",eduSubjectID TEXT" + ",bizID TEXT"
				+ ",bizCode TEXT" + ",courseID TEXT" + ",title TEXT"
				+ ",subtitle TEXT" + ",totalNum TEXT" + ",toDoNum TEXT"
				+ ",notToDoNum TEXT" + ",spendTime TEXT"
				+ ",completeCode TEXT" + ",time TEXT" + ",correctNum TEXT"
				+ ",errorNum TEXT" + ",totalScore TEXT" + ",paperViewID TEXT"
				+ ",cmd TEXT)");
	}

	// 新版已做试卷的记录表
	private void createNewExamRecordNoDoneListTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_record_no_done_list("
				+ "_id integer primary key autoincrement" + ",userID TEXT"
				+ ",courseID TEXT" + ",eduSubjectID TEXT" + ",title TEXT"
				+ ",subtitle,TEXT" + ",totalNum TEXT" + ",toDoNum TEXT"
				+ ",notToDoNum TEXT" + ",spendTime TEXT" + ",bizID TEXT"
				+ ",bizCode TEXT" + ", paperViewID TEXT" + ",completeCode TEXT"
				+ ",time TEXT" + ",cmd TEXT)");
	}

	// 新版记录做的题表
	private void createNewExamRecordQuestionTable(SQLiteDatabase db) {
		// Nothing makes the userID, eduSubjectID, bizID and paperViewID combination unique, so
		// inserting the same keys again adds a second json row rather than replacing the first.
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_record_question("
				+ "_id integer primary key autoincrement" + ",userID TEXT"
				+ ",eduSubjectID TEXT" + ",bizID TEXT" + ",paperViewID TEXT"
				+ ",json TEXT)");
	}

	// 新版继续做题id表
	private void createNewExamContinueQuestionIdTable(SQLiteDatabase db) {
		// Plain INTEGER PRIMARY KEY, unlike the autoincrement tables, lets SQLite reuse an _id: a
		// new row gets one more than the current maximum, so deleting the highest row frees its
		// number.
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_continue_question_id "
				+ "(_id INTEGER PRIMARY KEY" + ",userID TEXT"
				+ ",eduSubjectID TEXT" + ",questionID TEXT" + ",bizCode TEXT"
				+ ",bizID TEXT" + ",cmd TEXT);");
	}

	// 新版继续做题表
	private void createNewExamContinueQuestionTable(SQLiteDatabase db) {
		// Has the same userID, eduSubjectID, bizCode and bizID columns as
		// new_exam_continue_question_id, plus name, unfinish and paperViewID; no constraint links
		// the two tables.
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_continue_question "
				+ "(_id INTEGER PRIMARY KEY" + ",userID TEXT"
				+ ",eduSubjectID TEXT" + ",bizCode TEXT" + ",bizID TEXT"
				+ ",name TEXT" + ",unfinish TEXT" + ",paperViewID TEXT"
				+ ",cmd TEXT);");
	}

	private void createNewExamHighFrequencyQuestionIdTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_highfrequency_question_id"
				+ " (_id INTEGER PRIMARY KEY"
				+ ",userID TEXT"
				+ ",eduSubjectID TEXT"
				+ ",questionID TEX"
				+ ",bizCode TEXT" + ",bizID TEXT);");
	}

	private void createNewExamHighFrequencyQuestionTable(SQLiteDatabase db) {
		// Same column layout as new_exam_point_question below, with no uniqueness on userID,
		// eduSubjectID, bizCode and bizID.
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_highfrequency_question"
				+ " (_id INTEGER PRIMARY KEY" + ",userID TEXT"
				+ ",eduSubjectID TEXT" + ",name TEXT" + ",bizCode TEXT"
				+ ",bizID TEXT);");
	}

	private void createNewExamPointQuestionIdTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_point_question_id"
				+ " (_id INTEGER PRIMARY KEY" + ",userID TEXT"
				+ ",eduSubjectID TEXT" + ",questionID TEX"
				+ ",bizCode TEXT" + ",bizID TEXT);");
	}

	private void createNewExamPointQuestionTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_point_question"
				+ " (_id INTEGER PRIMARY KEY" + ",userID TEXT"
				+ ",eduSubjectID TEXT" + ",name TEXT" + ",bizCode TEXT"
				+ ",bizID TEXT);");
	}

	private void createNewExamFavQuestionTable(SQLiteDatabase db) {
		// lastTime is TEXT, so ordering by it is by string comparison and matches time order only
		// if every value uses one fixed-width format.
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_fav_question "
				+ "(_id INTEGER PRIMARY KEY,parentID TEXT"
				+ ", questionId TEXT,userID TEXT,syncType TEXT,isFav TEXT"
				+ ",lastTime TEXT);");

	}

	private void createNewExamPaperNumTable(SQLiteDatabase db) {
		// The four counts per userID and paperViewID are TEXT; SQLite converts them when a cursor
		// reads them with getInt.
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_paper_num("
				+ "_id INTEGER PRIMARY KEY" + ", userID TEXT,paperViewID TEXT"
				+ ",totalCount TEXT" + ",notDoCount TEXT" + ",favCount TEXT"
				+ ",errorCount TEXT);");
	}

	private void createNewExamPaperQuestionStateTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_paper_question_state(_id INTEGER PRIMARY KEY, userID TEXT"
				+ ", paperViewID TEXT,state TEXT);");
	}

	private void createNewExamDoneTimesTable(SQLiteDatabase db) {
		// doneTimes is the only counter declared INTEGER, and with default 0 an insert that omits
		// it starts at 0, so doneTimes = doneTimes + 1 on a fresh row gives 1.
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_donetimes (_id INTEGER PRIMARY KEY, centerID TEXT,"
				+ " paperID TEXT, doneTimes INTEGER default 0);");
	}

	private void createNewExamHistoryQuestionAnswerTable(SQLiteDatabase db) {
		// Rows relate to new_exam_history_question only through the shared questionTag text; no
		// key enforces that link.
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_history_question_answer (_id integer primary key autoincrement,questionTag TEXT"
				+ ",questionId TEXT"
				+ ",userAnswer TEXT"
				+ ",rightAnswer TEXT"
				+ ",answerResult TEXT"
				+ ",userScore TEXT"
				+ ",isZhuGuanQues TEXT)");
	}

	private void createNewExamHistoryQuestionTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_history_question (_id integer primary key autoincrement"
				+ ",questionTag TEXT"
				+ ",totalQuesCount TEXT"
				+ ",userAnswerSize TEXT"
				+ ",recordCmd TEXT"
				+ ",leaveIndex TEXT"
				+ ",leaveUseTime TEXT" + ",nowDate TEXT)");
	}

	private void createNewExamAccomplishTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_accomplish (_id integer primary key autoincrement"
				+ ",eduSubjectID TEXT"
				+ ",userID TEXT"
				+ ",startIndex TEXT"
				+ ",endIndex TEXT"
				+ ",bizID TEXT"
				+ ",correctNum TEXT"
				+ ",errorNum TEXT"
				+ ",notToDoNum TEXT"
				+ ",paperName TEXT"
				+ ",spendTime TEXT"
				+ ",time TEXT"
				+ ",toDoNum TEXT"
				+ ",totalNum TEXT"
				+ ",totalScore TEXT" + ",serialID TEXT)");
	}

	private void createNewExamPaperTable(SQLiteDatabase db) {
		// paperParam is the last column, so new files get it directly; onUpgrade adds the same
		// column to files created before version 4, and both paths must keep the same name and
		// TEXT type.
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_paper ( _id integer primary key autoincrement"
				+ ",userID TEXT,paperViewName TEXT"
				+ ",courseID TEXT"
				+ ",centerID TEXT"
				+ ",isContest TEXT"
				+ ",contestTimes TEXT"
				+ ", paperViewID TEXT"
				+ ",isDownload TEXT"
				+ ", bizID TEXT"
				+ ",isUse TEXT" + ",paperParam TEXT)");
	}

	private void createNewExamPaperQuestionTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_paper_question ( _id integer primary key autoincrement,userID TEXT,"
				+ " chapterID TEXT"
				+ ",courseID TEXT"
				+ ",centerID TEXT"
				+ ",paperViewID TEXT"
				+ ",quesCode TEXT"
				+ ", bizCode TEXT" + ",bizID TEXT ,questionID TEXT)");
	}

	private void createNewExamQuestionPointTable(SQLiteDatabase db) {
		// Neither questionID nor pointID is unique, so a question can be linked to several points
		// and a point to several questions.
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_question_point( _id integer primary key autoincrement,questionID TEXT,pointID TEXT)");
	}

	private void createNewExamQuestionParentTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_question_parent( _id integer primary key autoincrement"
				+ ",questionID TEXT"
				+ ",content TEXT"
				+ ",quesViewType TEXT" + ",viewTypeName TEXT)");
	}

	// 新版题目答案选项表
	private void createNewExamQuestionOptopnTable(SQLiteDatabase db) {
		// updateTime is declared DATETIME, which gives NUMERIC affinity in SQLite, unlike the TEXT
		// columns elsewhere; date strings that are not numbers are still stored as text.
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_question_option (_id integer primary key autoincrement"
				+ ", questionID TEXT"
				+ ", quesOption TEXT"
				+ ", quesValue TEXT"
				+ ", sequence TEXT" + ",remark TEXT" + ",updateTime DATETIME)");
	}

	// 新版题目表
	private void createNewExamQuestionTable(SQLiteDatabase db) {
		// questionID is not unique, so the same question can be stored more than once, for example
		// under different paperViewID or bizID values.
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_question (_id integer primary key autoincrement,questionID TEXT,parentID TEXT,content TEXT,quesViewType TEXT"
				+ ",rightAnswer TEXT"
				+ ",score TEXT"
				+ ",splitScore TEXT"
				+ ",viewTypeName TEXT "
				+ ",analysis TEXT"
				+ ",userAnswer TEXT"
				+ ",remark TEXT, paperViewID TEXT,eduSubjectID TEXT,bizCode TEXT,bizID TEXT)");
	}

	// 新版考试练习题建表
	private void createNewExamFunctionExeTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_function_exe("
				+ "_id integer primary key autoincrement" + ",userID TEXT"
				+ ",boardID TEXT" + ",eduSubjectID TEXT" + ",itemID TEXT"
				+ ",columnType TEXT" + ",description TEXT" + ",display TEXT"
				+ ",functionFlag TEXT" + ",functionID TEXT"
				+ ",functionName TEXT" + ",goldCnt TEXT" + ",idenImg TEXT"
				+ ",img TEXT" + ",isAllow TEXT" + ",isBuy TEXT"
				+ ",isFree TEXT" + ",url TEXT" + ",subjectID TEXT)");
	}

	// 新版话题列表
	private void createNewExamCenterTable(SQLiteDatabase db) {
		// The table is named new_exam_centre while the method says Center; queries must use the
		// table name as spelled here.
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_centre("
				+ "_id integer primary key autoincrement" + ",eduSubjectID TEXT"
				+ ",userID TEXT" + ",boardID TEXT" + ",columnType TEXT"
				+ ",centerID TEXT" + ",centerImg TEXT" + ",centerName TEXT"
				+ ",idenImg TEXT" + ",goldCnt TEXT" + ",isAllow TEXT"
				+ ",isBuy TEXT" + ",isFree TEXT" + ",subjectID TEXT)");
	}

	// 新版功能表
	private void createNewExamFunctionListTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_function_list("
				+ "_id integer primary key autoincrement" + ",eduSubjectID TEXT"
				+ ",userID TEXT" + ",module TEXT" + ",columnType TEXT"
				+ ",display TEXT" + ",displayItem TEXT" + ",itemID TEXT"
				+ ",itemName TEXT" + ",url TEXT)");
	}

	// 新版班级课程\班级作业 表
	private void createNewExamClassExerciseTable(SQLiteDatabase db) {
		// Unlike the other tables this one has no new_exam_ prefix, so queries must name it
		// class_exercise.
		db.execSQL("CREATE TABLE IF NOT EXISTS class_exercise(_id integer primary key autoincrement"
				+ ",eduSubjectID TEXT"
				+ ",userID TEXT"
				+ ",centerYear TEXT"
				+ ",centerID TEXT"
				+ ",centerName TEXT"
				+ ",centerParam TEXT"
				+ ",centerType TEXT"
				+ ",createTime TEXT"
				+ ",creator TEXT"
				+ ",description TEXT"
				+ ",openStatus TEXT"
				+ ",sequence TEXT"
				+ ",siteCourseID TEXT)");
	}

	// 新版关注表
	private void createNewExamAttentionTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_user_attention(_id integer primary key autoincrement,userID TEXT"
				+ ",courseName TEXT"
				+ ",courseID TEXT"
				+ ",image TEXT"
				+ ",subjectID TEXT"
				+ ",score TEXT"
				+ ",datediffNum TEXT"
				+ ",eduSubjectID TEXT"
				+ ",isBuy TEXT"
				+ ",dayDoQuestionCount TEXT"
				+ ",averageDayDoQuestionCount TEXT"
				+ ",weekDoQuestionCount TEXT"
				+ ",updatetime TEXT" + ",comment TEXT)");

	}

	// 新版搜索表
	private void createNewExamSearchHistoryTable(SQLiteDatabase db) {
		// No uniqueness on searchText and userID, so repeating a search adds another row unless
		// the caller checks first.
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_search_history(_id integer primary key autoincrement,searchText TEXT"
				+ ",userID TEXT)");
	}

	// 新版导学表
	private void createNewExamSelectTutorshipTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_select_tutorship(_id integer primary key autoincrement,courseEduID TEXT"
				+ ",eduSubjectID TEXT" + ",courseEduName TEXT)");
	}

	// 新版考试题库建表
	private void createNewExamMoreQBankTable(SQLiteDatabase db) {
		// typeFlag is not unique, so a lookup by it can return more than one json row.
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_more_qbank(_id integer primary key autoincrement,typeFlag TEXT"
				+ ",json TEXT)");

	}

	// 新版课程高频考点
	private void createNewExamHighfrequencyPointTable(SQLiteDatabase db) {
		// Uses uid and courseId where most tables use userID and courseID; SQLite column names are
		// case-insensitive, so courseId and courseID name the same column in queries.
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_highfrequency_point("
				+ "_id integer primary key autoincrement"
				+ ",uid TEXT"
				+ ",courseId TEXT"
				+ ",chapterID TEXT"
				+ ",chapterName TEXT"
				+ ",pointID TEXT"
				+ ",pointName TEXT"
				+ ",hasAnswer TEXT"
				+ ",mastery TEXT" + ",pointLevel TEXT)");
	}

	// 新版章节知识点建表
	private void createNewExamChapterPointTable(SQLiteDatabase db) {
		// Shares uid, courseId, chapterID and pointID with new_exam_highfrequency_point, but the
		// two tables have no constraint between them.
		db.execSQL("CREATE TABLE IF NOT EXISTS new_exam_chapter_point("
				+ "_id integer primary key autoincrement" + ",uid TEXT"
				+ ",courseId TEXT" + ",chapterID TEXT" + ",pointID TEXT"
				+ ",pointName TEXT" + ",isBizCode TEXT" + ",mastery TEXT"
				+ ",pointLevel TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rerunning onCreate first creates any table the old file lacks; IF NOT EXISTS leaves
		// existing tables and their columns unchanged, so only new_exam_paper gets a column added
		// below.
		onCreate(db);
		// Example: upgrading from version 3 with an old new_exam_paper, the stored CREATE text
		// lacks paperParam and the ALTER runs; if onCreate has just made the table, the text
		// already has it and nothing runs.
		if (oldVersion < 4) {
			// The sql column of sqlite_master holds the table's CREATE statement, which SQLite
			// rewrites on ALTER ADD COLUMN, so reading it shows whether paperParam is already
			// there.
			Cursor cursor = db
					.rawQuery(
							"select sql from sqlite_master where tbl_name='new_exam_paper'",
							null);
			// No row would mean no such table; since onCreate ran just before, a row is expected.
			if (cursor.moveToFirst()) {
				String sql = cursor.getString(0);
				// Lowercasing makes the test match paperParam in any letter case.
				if (!sql.toLowerCase().contains("paperparam")) {
					db.execSQL("alter table new_exam_paper add column paperParam TEXT");
				}
			}
			// Closed after the if, so the cursor is released whether or not a row was found.
			cursor.close();
		}

	}

}
