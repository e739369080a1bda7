/*
 * Opens acc_course_tips.db at version 1, holding one course_tips_record table of per-subject tips
 * with every value stored as TEXT.
 */
package com.obdera.accmobile.course.tips;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 课程提示的数据库 保存学科下的课程提示记录
 */
public class TipsDbHelper extends SQLiteOpenHelper {

	private static TipsDbHelper instance = null;

	public TipsDbHelper(Context context) {

		super(context, "acc_course_tips.db", null, 1);
	}

	public static TipsDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new TipsDbHelper(context);
		}

		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		String recordTable = "CREATE TABLE IF NOT EXISTS course_tips_record("
				+

				"_id integer primary key autoincrement," +
				"eduSubjectID TEXT, "+
				"msgID TEXT," +
				"againDisplayTime TEXT," +
				"content TEXT," +
				"img TEXT," +
				"level TEXT," +
				"url TEXT," +
				"lastCloseTime TEXT" + ")";

		db.execSQL(recordTable);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		// Rerunning onCreate with IF NOT EXISTS keeps an existing table unchanged, so no columns
		// are added on upgrade.
		this.onCreate(db);
	}

}
