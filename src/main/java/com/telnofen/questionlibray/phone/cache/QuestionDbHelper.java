/*
 * Defines the on-device SQLite file acc_question.db at schema version 6 and creates its expert and
 * topic tables when the database is first created. One lazily created instance is shared, and
 * QuestionDbManager opens the writable database through it.
 */
package com.telnofen.questionlibray.phone.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QuestionDbHelper extends SQLiteOpenHelper {

	private static QuestionDbHelper instance;

	private QuestionDbHelper(Context context) {
		super(context, "acc_question.db", null,
				6);
	}

	public static QuestionDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new QuestionDbHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both tables hold a unique text id beside an autoincrement _id, and id is the only column
		// the DAOs read or write.
		String createCacheTable = "CREATE TABLE IF NOT EXISTS expert"
				+ "(_id integer primary key autoincrement,"
				+ "id TEXT not null unique)";
		db.execSQL(createCacheTable);
		String createTeacherTable = "CREATE TABLE IF NOT EXISTS topic"
				+ "(_id integer primary key autoincrement,"
				+ "id TEXT not null unique)";
		db.execSQL(createTeacherTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
