/*
 * Opens the exam SQLite database file through one shared helper instance, creates all
 * question-bank tables when the file is first created, and on any upgrade adds the sequence column
 * to QZ_CENTER when the stored schema lacks it. The tables hold centers, papers with their parts,
 * questions, options and types, user answers, scores, favorites, errors, site courses and
 * per-paper done counts.
 */
package com.obdera.accmobile.exam.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ExamDatabaseHelper extends SQLiteOpenHelper {
	/** 数据库文件名 */
	private static final String DATABASE_NAME = "acc_exam.db";
	/**
	 * Single helper built lazily by getInstance; the context from the first call is the one kept,
	 * and later contexts are ignored.
	 */
	private static ExamDatabaseHelper mHelper = null;
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database the next
	 * time it is opened.
	 */
	private static final int DB_VERSION = 2;

	public static ExamDatabaseHelper getInstance(Context context) {
		if (mHelper == null) {
			mHelper = new ExamDatabaseHelper(context);
		}
		return mHelper;
	}

	private ExamDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DB_VERSION);
	}

	/**
	 * 创建题库相关的表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Every statement uses IF NOT EXISTS, so a table that already exists is left untouched;
		// QZ_CENTER is created here with sequence already present, so new databases already have
		// the column that the upgrade step adds to old ones.
		db.execSQL("CREATE TABLE IF NOT EXISTS QZ_CENTER (sitecourseid NUMERIC, userID NUMERIC, provideUser TEXT, createTime DATETIME, courseID NUMERIC, openStatus NUMERIC, _id INTEGER PRIMARY KEY, centerID NUMERIC, centerName TEXT, centerYear TEXT, centerType NUMERIC, siteCwid TEXT, sequence INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS QZ_MEMBER_DONE_QUESTION (_id INTEGER PRIMARY KEY, paperViewId NUMERIC, questionId NUMERIC, result NUMERIC, userAnswer TEXT, userID NUMERIC, updateTime TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS QZ_MEMBER_FAV_QUES (paperViewId NUMERIC, synStatus NUMERIC, siteCourseID NUMERIC, chapterID INTEGER, _id INTEGER PRIMARY KEY, questionID INTEGER, userID INTEGER, createTime DATETIME, pointid INTEGER, parentContent TEXT, subjectId INTEGER,rowNum INTEGER, lastTime TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS QZ_MEMBER_PAPER_QUESTION (_id INTEGER PRIMARY KEY, questionID INTEGER, paperScoreID INTEGER, userAnswer TEXT, spendTime INTEGER, result NUMERIC, userScore NUMERIC, createTime DATETIME)");
		db.execSQL("CREATE TABLE IF NOT EXISTS QZ_MEMBER_PAPER_SCORE (paperscoreid NUMERIC, synstatus NUMERIC, paperScore NUMERIC, siteCourseID NUMERIC, _id INTEGER PRIMARY KEY, paperViewID NUMERIC, userID NUMERIC, spendTime NUMERIC, totalScore NUMERIC, createTime DATETIME, subjectId NUMERIC, centerName TEXT, paperName TEXT, paperId TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS QZ_MEMBER_QUESTION_ERROR (synStatus NUMERIC, siteCourseID NUMERIC, chapterID INTEGER, _id INTEGER PRIMARY KEY, questionID INTEGER, paperViewID INTEGER, userID INTEGER, userAnswer TEXT, createTime DATETIME, resolved NUMERIC, pointid INTEGER, parentContent TEXT, subjectId INTEGER, rowNum INTEGER, lastTime TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS QZ_PAPER (paperViewId NUMERIC, paperViewName TEXT, quesNum NUMERIC, paperOpenStatus NUMERIC, sequence NUMERIC, paperId NUMERIC, centerID NUMERIC, chapterID NUMERIC, status NUMERIC, _id INTEGER PRIMARY KEY, paperCatID INTEGER, paperYear NUMERIC, paperName TEXT, totalScore NUMERIC, createTime DATETIME, contestTimes INTEGER, isDownload TEXT,isFree TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS QZ_PAPER_PART (partID NUMERIC, _id INTEGER PRIMARY KEY, paperID NUMERIC, partName TEXT, sequence NUMERIC, randomNum NUMERIC, createTime DATETIME)");
		db.execSQL("CREATE TABLE IF NOT EXISTS QZ_PAPER_QUESTION (_id INTEGER PRIMARY KEY, questionID INTEGER, paperID INTEGER, partID INTEGER, parentID INTEGER, limitMinute NUMERIC, score NUMERIC, sequence INTEGER, createTime DATETIME,centerid TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS QZ_PAPER_VIEW (sequence NUMERIC, paperOpenStatus NUMERIC, status NUMERIC, centerID NUMERIC, contestTimeLimit INTEGER, _id INTEGER PRIMARY KEY, paperID INTEGER, paperName TEXT, paperType INTEGER, createTime DATETIME)");
		db.execSQL("CREATE TABLE IF NOT EXISTS QZ_QUESTION (status NUMERIC, _id INTEGER PRIMARY KEY, parentID INTEGER, quesTypeID INTEGER, quesViewType INTEGER, content TEXT, answer TEXT, analysis TEXT, limitMinute NUMERIC, optNum INTEGER, score NUMERIC, splitScore NUMERIC,createTime DATETIME)");
		db.execSQL("CREATE TABLE IF NOT EXISTS QZ_QUESTION_OPTION (_id INTEGER PRIMARY KEY, questionID INTEGER, quesOption TEXT, quesValue TEXT, sequence INTEGER,updateTime DATETIME)");
		db.execSQL("CREATE TABLE IF NOT EXISTS QZ_QUESTION_TYPE (paperTypeName TEXT, _id INTEGER PRIMARY KEY, viewTypeName TEXT, quesTypeID INTEGER, createTime DATETIME)");
		db.execSQL("CREATE TABLE IF NOT EXISTS QZ_SITE_COURSE (uid NUMERIC, courseID NUMERIC, status NUMERIC, _id INTEGER PRIMARY KEY, siteCourseID NUMERIC,siteCourseName TEXT, courseChapter NUMERIC, createTime DATETIME)");
		// doneTimes defaults to 0 for rows inserted without it.
		db.execSQL("CREATE TABLE IF NOT EXISTS QZ_PAPER_DONETIMES (_id INTEGER PRIMARY KEY, centerID INTEGER, paperID INTEGER, doneTimes INTEGER default 0);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every upgrade, whatever the old and new versions, falls to the default branch and runs
		// addSequenceColumn once.
		switch (newVersion) {
		default:
			addSequenceColumn(db);
		}
	}

	/**
	 * 旧库的QZ_CENTER表缺少sequence列时补上
	 */
	private void addSequenceColumn(SQLiteDatabase db) {
		// Reads the stored CREATE statement of QZ_CENTER from sqlite_master and searches it,
		// lowercased, for the text sequence; the column is added only when that text is absent, so
		// a repeated run does nothing, and if no QZ_CENTER row exists nothing happens.
		String sql = "select sql from sqlite_master where tbl_name='QZ_CENTER'";
		Cursor cursor = db.rawQuery(sql, null);
		String content = "";
		if (cursor.moveToFirst()) {
			content = cursor.getString(0);
			content = content.toLowerCase();
			if (!content.contains("sequence")) {
				db.execSQL("alter table QZ_CENTER add column sequence INTEGER");
			}
		}
	}
}
