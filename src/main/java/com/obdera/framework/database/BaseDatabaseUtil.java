/*
 * Wraps a SQLiteDatabase that a subclass opens, providing insert, update, delete, raw query, SQL
 * execution and transaction calls that never throw. Every operation first goes through
 * getDatabase. It calls the abstract openDatabase when the shared database field is null, closed
 * or read-only, so the subclass decides how the database is opened and must assign that field.
 * Each wrapper catches any exception, logs it through Logger and returns a neutral value: 0 for
 * counts and insert ids, or an empty cursor for queries. Transaction calls are meant to be made in
 * the order begin, mark successful, end.
 */
package com.obdera.framework.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.obdera.framework.log.Logger;

/**
 * sqliteDatabase的基本操作工具类 实列化的时候，将根据存储环境的不同打开相应的数据库
 *
 */
public abstract class BaseDatabaseUtil {
    /**
     * Assigned by the subclass's openDatabase; getDatabase treats null, closed or read-only as a
     * reason to reopen.
     */
    protected SQLiteDatabase database = null;
    private static String TAG = "DatabaseUtil";

    /**
     * 获取sqlliteDatabse实列化
     *
     * @return 数据库实例
     */
    public SQLiteDatabase getDatabase() {
        try {
            // A read-only handle counts as unusable here, so a database that opens read-only
            // triggers another openDatabase call on every access.
            if (database == null || !database.isOpen()
                    || database.isReadOnly()) {
                openDatabase();
            }
        } catch (SQLiteException e) {
            logError(e.toString());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            logError(e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            logError(e.toString());
            e.printStackTrace();
        }
        // Reached even when opening failed; the field is returned anyway and may be null or
        // closed, while callers in this class only test it for null.
        if (database == null || !database.isOpen()) {
            logError("\u6570\u636e\u5e93\u5b9e\u4f8b\u4e3a\u7a7a\u6216\u672a\u6253\u5f00");
        }
        return database;
    }

    /**
     * 操作删除记录
     *
     * @param table
     * @param whereClause
     * @param whereArgs
     * @return 删除的记录数，出错时为0
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        int delNum = 0;
        SQLiteDatabase db = getDatabase();
        // Writes are skipped on a read-only handle, leaving delNum at 0, which is the same value
        // as a failure or a delete that matched no rows, so callers cannot tell these cases apart.
        if (db != null && !db.isReadOnly()) {
            try {
                delNum = db.delete(table, whereClause, whereArgs);

            } catch (SQLiteException e) {
                logError(e.toString());
                e.printStackTrace();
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
        return delNum;

    }

    /**
     * 打印错误日志
     *
     * @param error
     */
    private void logError(String error) {
        Logger.error(TAG, error);
    }

    /**
     * 插入数据库表记录
     *
     * @param table
     * @param nullColumnHack
     * @param values
     * @return 新记录的id，出错时为0
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Stays 0 when the database is unavailable, read-only or an exception is thrown;
        // SQLiteDatabase.insert itself returns -1 when it fails without throwing, so both 0 and -1
        // mean no row was added.
        long insertId = 0;
        SQLiteDatabase db = getDatabase();

        if (db != null && !db.isReadOnly()) {
            try {
                insertId = db.insert(table, nullColumnHack, values);
            } catch (SQLiteException e) {
                logError(e.toString());
                e.printStackTrace();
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
        return insertId;
    }

    /**
     * 更新数据库表记录
     *
     * @param table
     * @param values
     * @param whereClause
     * @param whereArgs
     * @return 更新的记录数，出错时为0
     */
    public int update(String table, ContentValues values, String whereClause,
                      String[] whereArgs) {
        // Same contract as delete: 0 covers an unavailable handle, a read-only handle, a failure
        // and no matching rows.
        int updateNum = 0;
        SQLiteDatabase db = getDatabase();
        if (db != null && !db.isReadOnly()) {
            try {
                updateNum = db.update(table, values, whereClause, whereArgs);
            } catch (SQLiteException e) {
                logError(e.toString());
                e.printStackTrace();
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
        return updateNum;

    }

    /**
     * 操作查询,这里定义cursor的Field为default，表示，如果查询出错时，长度为1
     */
    public String[] defaultColumns = { "default" };

    /**
     * 操作查询
     *
     * @param sql
     * @param selectionArgs
     * @return 查询结果，出错时为空的MatrixCursor
     */
    public Cursor query(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        SQLiteDatabase db = getDatabase();
        // Unlike the write methods, queries also run on a read-only handle.
        if (db != null) {
            try {
                cursor = db.rawQuery(sql, selectionArgs);
            } catch (SQLiteException e) {
                logError(e.toString());
                e.printStackTrace();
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
        // The fallback cursor has one column named by defaultColumns and zero rows, so moveToFirst
        // returns false and callers can iterate without a null check; callers must close whichever
        // cursor comes back.
        if (cursor == null) {
            cursor = new MatrixCursor(defaultColumns);
        }
        return cursor;
    }

    /**
     * 执行sql语句
     *
     * @param sql
     * @param bindArgs
     */
    public void execSql(String sql, Object[] bindArgs) {
        SQLiteDatabase db = getDatabase();
        // bindArgs fill the ? placeholders in sql in order; on a read-only handle the statement is
        // dropped without any log entry.
        if (db != null && !db.isReadOnly()) {
            try {
                db.execSQL(sql, bindArgs);
            } catch (SQLiteException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (IllegalStateException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                logError(e.toString());
                e.printStackTrace();
            }
        }

    }

    /**
     * 执行sql
     *
     * @param sql
     */
    public void execSql(String sql) {
        SQLiteDatabase db = getDatabase();
        if (db != null && !db.isReadOnly()) {
            try {
                db.execSQL(sql);
            } catch (SQLiteException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (IllegalStateException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                logError(e.toString());
                e.printStackTrace();
            }
        }

    }

    /**
     * 开始事务
     */
    public void beginTransaction() {
        // Each transaction method fetches the handle again, so begin, setTransactionSuccessful and
        // end only pair up when getDatabase returns the same instance between them; if it reopens
        // in between, the transaction stays on the old handle.
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
            } catch (IllegalStateException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (SQLiteException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                logError(e.toString());
                e.printStackTrace();
            }
        }

    }

    /**
     * 结束事务
     */
    public void endTransaction() {
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            try {
                // Commits if setTransactionSuccessful was called since beginTransaction, otherwise
                // rolls back; without a begun transaction the platform throws
                // IllegalStateException, which is only logged here.
                db.endTransaction();
            } catch (IllegalStateException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (SQLiteException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                logError(e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * 标记事务成功
     */
    public void setTransactionSuccessful() {
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            try {
                // Belongs after the transaction's work and right before endTransaction; no further
                // database work should run between the two.
                db.setTransactionSuccessful();
            } catch (IllegalStateException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (SQLiteException e) {
                logError(e.toString());
                e.printStackTrace();
            } catch (Exception e) {
                logError(e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开数据库
     */
    public abstract void openDatabase();

}
