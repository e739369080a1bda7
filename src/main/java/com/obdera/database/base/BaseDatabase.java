/*
 * Wraps an SQLiteDatabase handle behind insert, delete, update, query, raw SQL and transaction
 * calls for subclasses that supply the connection. A subclass implements openDatabase to assign
 * the shared protected database field, and every operation first goes through getDatabase, which
 * reopens the handle when it is null, closed or read-only. Failures are logged through LogUtil and
 * swallowed, so callers get a default result instead of an exception. Transactions are driven by
 * calling beginTransaction, then setTransactionSuccessful, then endTransaction.
 */
package com.obdera.database.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.obdera.logger.LogUtil;

/**
 * 
 * 数据库功能类，封装了增删改查操作
 * 
 */

public abstract class BaseDatabase {

	/**
	 * Must assign the database field; getDatabase calls it and then checks the field again,
	 * logging if it is still null or closed.
	 */
	public abstract void openDatabase();

	/**
	 * Shared by every operation; each method reads it only through getDatabase so a stale handle
	 * is reopened first.
	 */
	protected SQLiteDatabase database = null;

	private static String TAG = "DatabaseUtil";

	/**
	 * Columns of the empty MatrixCursor that rawQuery returns when the query fails, so callers
	 * never receive null.
	 */
	public String[] columnNames = new String[] { "default" };// 创建空cursor时使用的列名

	public SQLiteDatabase getDatabase() {
		// Read-only also forces a reopen, because the write methods skip a read-only handle and
		// would otherwise do nothing.
		try {
			// 如果为空，或者关闭，或者只读，重新创建一个
			if (database == null
					|| (!database.isOpen() || database.isReadOnly())) {
				openDatabase();
			}
		} catch (SQLiteException e) {
			LogUtil.error(TAG, e.toString());
			e.printStackTrace();
		} catch (IllegalStateException e) {
			LogUtil.error(TAG, e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			LogUtil.error(TAG, e.toString());
			e.printStackTrace();
		}

		// Only logs; the caller still gets the null or closed handle and must check it, as each
		// operation below does.
		if (database == null || (!database.isOpen())) {
			LogUtil.error(TAG, "数据库实例为空或未打开");
		}
		return database;
	}

	/**
	 * 增 <br>
	 * 
	 * @参数(String table 表名 String nullColumnHack 列名 ContentValues values 值)
	 * @返回值 long
	 */
	public long insert(String table, String nullColumnHack,
			ContentValues values) {
		// Stays 0 when the handle is null, read-only or the insert throws; otherwise it is
		// SQLiteDatabase.insert's row id, or -1 on its own failure.
		long insertId = 0;
		SQLiteDatabase database = getDatabase();
		if (database != null) {
			// Writes are skipped silently on a read-only handle, even after getDatabase tried to
			// reopen it.
			if (!database.isReadOnly()) {
				try {
					insertId = database.insert(table, nullColumnHack, values);
				} catch (SQLiteException e1) {
					logError(e1.toString());
					e1.printStackTrace();
				} catch (IllegalStateException e) {
					logError(e.toString());
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					logError(e.toString());
					e.printStackTrace();
				} catch (Exception e) {
					logError(e.toString());
					e.printStackTrace();
				}
			}
		}
		return insertId;
	}

	/**
	 * 删 <br>
	 * 
	 * @参数(String table 表名 String whereClause 语句 String[] whereArgs 内容)
	 * @返回值 int
	 */
	public int delete(String table, String whereClause, String[] whereArgs) {
		// Number of rows deleted, or 0 when the handle is unusable or the delete throws.
		int delResID = 0;
		SQLiteDatabase database = getDatabase();
		if (database != null) {
			if (!database.isReadOnly()) {
				try {
					delResID = database.delete(table, whereClause, whereArgs);
				} catch (SQLiteException e1) {
					logError(e1.toString());
					e1.printStackTrace();
				} catch (IllegalStateException e) {
					logError(e.toString());
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					logError(e.toString());
					e.printStackTrace();
				} catch (Exception e) {
					logError(e.toString());
					e.printStackTrace();
				}
			}
		}
		return delResID;

	}

	/**
	 * 改 <br>
	 * 
	 * @参数(String table 表名 ContentValues values 内容值 String whereClause 语句 String[]
	 *              whereArgs 内容)
	 * @返回值 int
	 */
	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		// Number of rows changed, or 0 when the handle is unusable or the update throws.
		int updResID = 0;
		SQLiteDatabase database = getDatabase();
		if (database != null) {
			if (!database.isReadOnly()) {
				try {
					updResID = database.update(table, values, whereClause,
							whereArgs);
				} catch (SQLiteException e1) {
					logError(e1.toString());
					e1.printStackTrace();
				} catch (IllegalStateException e) {
					logError(e.toString());
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					logError(e.toString());
					e.printStackTrace();
				} catch (Exception e) {
					logError(e.toString());
					e.printStackTrace();
				}
			}
		}
		return updResID;
	}

	/**
	 * 查 <br>
	 * 
	 * @参数(String sql sql语句 String[] selectionArgs 内容)
	 * @返回值 Cursor
	 */
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		Cursor cursor = null;
		SQLiteDatabase database = getDatabase();
		if (database != null) {
			try {
				// Unlike the write methods, a query runs on a read-only handle too.
				cursor = database.rawQuery(sql, selectionArgs);
			} catch (SQLiteException e1) {
				logError(e1.toString());
				e1.printStackTrace();
			} catch (IllegalStateException e) {
				logError(e.toString());
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				logError(e.toString());
				e.printStackTrace();
			} catch (Exception e) {
				logError(e.toString());
				e.printStackTrace();
			}
		}
		// A failed or skipped query yields a zero-row cursor with the single column "default", so
		// callers can loop over it without a null check.
		return (cursor == null) ? new MatrixCursor(columnNames) : cursor;

	}

	/**
	 * 执行传入sql语句
	 */

	public void execSql(String sql, Object[] bindArgs) {
		SQLiteDatabase database = getDatabase();
		if (database != null) {
			if (!database.isReadOnly()) {
				try {
					// Any SQL error is logged and swallowed, so callers cannot tell whether the
					// statement ran.
					database.execSQL(sql, bindArgs);
				} catch (SQLiteException e1) {
					logError(e1.toString());
					e1.printStackTrace();
				} catch (IllegalStateException e) {
					logError(e.toString());
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					logError(e.toString());
					e.printStackTrace();
				} catch (Exception e) {
					logError(e.toString());
					e.printStackTrace();
				}
			}
		}
	}

	public void beginTransaction() {
		SQLiteDatabase database = getDatabase();
		if (database != null) {
			try {
				// Pair with endTransaction; in SQLite, work is committed only if
				// setTransactionSuccessful ran before the end.
				database.beginTransaction();
			} catch (IllegalStateException e1) {
				logError(e1.toString());
				e1.printStackTrace();
			} catch (SQLiteException e) {
				logError(e.toString());
				e.printStackTrace();
			} catch (Exception e) {
				logError(e.toString());
				e.printStackTrace();
			}
		}

	}

	public void endTransaction() {

		SQLiteDatabase database = getDatabase();
		if (database != null) {
			try {
				// Without a prior setTransactionSuccessful this rolls back; an end with no open
				// transaction throws IllegalStateException, which is only logged here.
				database.endTransaction();
			} catch (IllegalStateException e1) {
				logError(e1.toString());
				e1.printStackTrace();
			} catch (SQLiteException e) {
				logError(e.toString());
				e.printStackTrace();
			} catch (Exception e) {
				logError(e.toString());
				e.printStackTrace();
			}
		}

	}

	public void setTransactionSuccessful() {
		SQLiteDatabase database = getDatabase();
		if (database != null) {
			try {
				// Call after the last write and before endTransaction.
				database.setTransactionSuccessful();
			} catch (IllegalStateException e1) {
				logError(e1.toString());
				e1.printStackTrace();
			} catch (SQLiteException e) {
				logError(e.toString());
				e.printStackTrace();
			} catch (Exception e) {
				logError(e.toString());
				e.printStackTrace();
			}
		}
	}

	private void logError(String text) {
		LogUtil.error(TAG, text);
	}

}
