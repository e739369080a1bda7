/*
 * Opens one SQLite file for collected usage records and creates every table listed in TABLES when
 * the file is first made. A single helper, built on the application context, lives in a static
 * field. Every getDatabase call returns that helper's writable database. Each table gets an
 * autoincrement _id plus one text column per listed name.
 */
package com.obdera.a.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 统计数据库：各统计表的建表与共享的可写实例
 */
public class AnalysisDatabase extends SQLiteOpenHelper {

	private static final String DB_NAME = "analysis.db";
	private static final int DB_VERSION = 1;

	/**
	 * Each row pairs a table name with a comma-separated column list. onCreate runs only when the
	 * file is new and onUpgrade does nothing, so editing this list changes only databases created
	 * afterwards.
	 */
	private static final String[][] TABLES = {
			{ "DELETE_VIDEO_INFO", "datatype, userid, cwareid, videoid, deldate, website, operdate, latitude, appkey, deviceid, unguid" },
			{ "DOWNLOAD_VIDEO_INFO", "datatype, userid, cwareid, videoid, downdate, website, operdate, latitude, appkey, deviceid, unguid" },
			{ "NOTE_INFO", "datatype, userid, cwareid, videoid, playposition, notecontent, jyid, requestutl, website, operdate, latitude, appkey, deviceid, unguid" },
			{ "OPERAT_INFO", "datatype, userid, cwareid, videoid, operatetype, Beforetime, aftertime, speednum, effect, lighter, contrast, saturation, requestutl, website, operdate, latitude, appkey, deviceid, unguid" },
			{ "PREVENT_USER_INFO", "datatype, userid, username, appkey, netType, system, model, systemversion, appversion, operator, latitude, deviceid, operatedate, unguid" },
			{ "APP_RUNTIME_INFO", "uid, runTime, appKey, netType, mobileSystem, mobileModel, systemVersion, appVersion, operator, deviceId, resolution, unguid" },
			{ "USER_ANSWER_INFO", "datatype, userid, contenttype, chapterid, pageid, themeid, sitecourseid, floor, operdate, website, latitude, appkey, deviceid, unguid" },
			{ "USER_BUY_BOOK_INFO", "datatype, userid, bookid, paydate, operdate, website, latitude, appkey, deviceid, unguid" },
			{ "USER_BUY_CLASS_INFO", "datatype, userid, subjectid, courseid, paydate, operdate, website, latitude, appkey, deviceid, unguid" },
			{ "USER_DO_PROBLEM_INFO", "datatype, userid, courseid, paperid, pointid, unitid, questionid, favid, examdate, operdate, website, latitude, appkey, deviceid, unguid" },
			{ "USER_LOGIN_INFO", "datatype, userid, username, logindate, website, latitude, appkey, deviceid, unguid" },
			{ "AGENT_RECORD", "type, data" } };

	private static AnalysisDatabase helper;

	private AnalysisDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * The method is synchronized, so concurrent first calls build only one helper. The application
	 * context keeps the static helper from holding on to an Activity.
	 */
	public static synchronized SQLiteDatabase getDatabase(Context context) {
		if (helper == null) {
			helper = new AnalysisDatabase(context.getApplicationContext());
		}
		// The first getWritableDatabase call creates the file if needed, and that is when onCreate
		// runs.
		return helper.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String[] table : TABLES) {
			// For AGENT_RECORD this builds "create table if not exists AGENT_RECORD(_id integer
			// primary key autoincrement, type text, data text)".
			StringBuilder sql = new StringBuilder("create table if not exists ").append(table[0])
					.append("(_id integer primary key autoincrement");
			// trim removes the space after each comma, so " userid" becomes "userid" before it is
			// appended.
			for (String column : table[1].split(",")) {
				sql.append(", ").append(column.trim()).append(" text");
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
