/*
 * Base for a writable SQLite access layer. Subclasses implement openDatabase to assign the
 * protected database field, and getDatabase reuses that field while it is open and writable, or
 * reopens it otherwise. The insert, update, query and execute helpers fetch the database through
 * getDatabase and log any exception through Logger. They turn a failure into a neutral result (0,
 * an empty cursor, or nothing) rather than throwing.
 */
package com.obdera.datamanager.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.obdera.framework.log.Logger;

/**
 * 数据库操作工具
 */
public abstract class BaseDatabase {

	private static String TAG = "DatabaseUtil";
	// 可写属性的数据库实例
	protected SQLiteDatabase database = null;

	/**
	 * Single column name for the zero-row MatrixCursor that query returns on failure, so callers
	 * get a cursor to iterate rather than null.
	 */
	public String[] emptyColumns = new String[] { "default" };

	/**
	 * 获得数据库实例
	 */
	public SQLiteDatabase getDatabase() {
		try {
			if (database != null && database.isOpen()
					&& !database.isReadOnly()) {
				return database;
			} else {
				// openDatabase must assign database; if it throws, the exception is logged and
				// whatever the field then holds is returned.
				openDatabase();
			}
		} catch (SQLiteException e) {
			log(e.toString());
			e.printStackTrace();
		} catch (IllegalStateException e) {
			log(e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			log(e.toString());
			e.printStackTrace();
		}
		// The field may still be null or closed here, so each helper below checks the result for
		// null itself.
		if (database == null || !database.isOpen()) {
			log("数据库实例为空或未打开");
		}
		return database;
	}

	private void log(String msg) {
		Logger.error(TAG, msg);
	}

	/**
	 * 打开数据库
	 */
	public abstract void openDatabase();

	/**
	 * 增加数据
	 * 
	 * @param table
	 *            数据库对应的表名
	 * @param nullColumnHack
	 *            插入空行时使用的列名
	 * @param values
	 *            数据列
	 */
	public long insert(String table, String nullColumnHack, ContentValues values) {
		long ret = 0;
		SQLiteDatabase db = getDatabase();
		if (db == null || db.isReadOnly()) {
			// 0 doubles as the failure value. SQLiteDatabase.insert itself returns -1 on a failed
			// insert without throwing, so any result <= 0 means no row was inserted.
			return 0;
		}
		try {
			ret = db.insert(table, nullColumnHack, values);
		} catch (SQLiteException e) {
			log(e.toString());
			e.printStackTrace();
			ret = 0;
		} catch (IllegalStateException e) {
			log(e.toString());
			e.printStackTrace();
			ret = 0;
		} catch (IllegalArgumentException e) {
			log(e.toString());
			e.printStackTrace();
			ret = 0;
		} catch (Exception e) {
			log(e.toString());
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}

	/**
	 * 更新数据
	 */
	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		int ret = 0;
		SQLiteDatabase db = getDatabase();
		if (db == null || db.isReadOnly()) {
			return 0;
		}
		try {
			// Returns the number of rows changed. 0 means either that no row matched or that the
			// update failed, and UploadDataDao.saveRecord treats both alike.
			ret = db.update(table, values, whereClause, whereArgs);
		} catch (SQLiteException e) {
			log(e.toString());
			e.printStackTrace();
			ret = 0;
		} catch (IllegalStateException e) {
			log(e.toString());
			e.printStackTrace();
			ret = 0;
		} catch (IllegalArgumentException e) {
			log(e.toString());
			e.printStackTrace();
			ret = 0;
		} catch (Exception e) {
			log(e.toString());
			e.printStackTrace();
			ret = 0;
		}
		return ret;
	}

	/**
	 * 按照sql语句获得cursor，出错时返回空游标
	 */
	public Cursor query(String sql, String[] selectionArgs) {
		SQLiteDatabase db = getDatabase();
		// Unlike the writing helpers, this one accepts a read-only database, since it only reads.
		if (db == null) {
			return new MatrixCursor(emptyColumns);
		}
		try {
			// The returned cursor belongs to the caller, who must close it.
			return db.rawQuery(sql, selectionArgs);
		} catch (SQLiteException e) {
			log(e.toString());
			e.printStackTrace();
		} catch (IllegalStateException e) {
			log(e.toString());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			log(e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			log(e.toString());
			e.printStackTrace();
		}
		return new MatrixCursor(emptyColumns);
	}

	/**
	 * 执行sql语句
	 */
	public void execute(String sql, Object[] bindArgs) {
		SQLiteDatabase db = getDatabase();
		if (db == null || db.isReadOnly()) {
			// Failures are only logged; callers get no signal that the statement did not run.
			return;
		}
		try {
			db.execSQL(sql, bindArgs);
		} catch (SQLiteException e) {
			log(e.toString());
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			log(e.toString());
			e.printStackTrace();
		} catch (IllegalStateException e) {
			log(e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			log(e.toString());
			e.printStackTrace();
		}
	}

}
