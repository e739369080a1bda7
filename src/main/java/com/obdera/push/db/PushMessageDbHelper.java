/*
 * SQLite open helper for the file jmesssage.db at schema version 1, kept as a lazily created
 * singleton so all callers share one helper. onCreate builds jpush_message with an autoincrement
 * _id, integer isRead and text columns for the other message fields.
 */
package com.obdera.push.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PushMessageDbHelper extends SQLiteOpenHelper {
	private static PushMessageDbHelper instance;

	
	private PushMessageDbHelper(Context context) {
		super(context, "jmesssage.db", null, 1);
	}

	public static PushMessageDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new PushMessageDbHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createTableSql = "CREATE TABLE IF NOT EXISTS jpush_message"
				+ "(_id integer primary key autoincrement,"
				+ "msg TEXT,uid TEXT,msgID TEXT, pushStyle TEXT, pushContent TEXT,"
				+ "url TEXT,publisher TEXT,styleName TEXT,categoryName TEXT,pushDate TEXT,"
				+ "pushID TEXT,pushAction TEXT,pushCategory TEXT,action TEXT,rowNum TEXT,"
				+ "pushTitle TEXT,pushData TEXT,isRead integer)";
		db.execSQL(createTableSql);
	}

	// 升级时重新执行建表语句
	@Override
	public void onUpgrade(SQLiteDatabase db, int currentVersion, int needVersion) {
		// Because creation uses IF NOT EXISTS, an upgrade keeps an existing table and its data and
		// adds no columns.
		onCreate(db);
	}

}
