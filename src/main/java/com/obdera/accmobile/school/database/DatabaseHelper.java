/*
 * Creates and upgrades the SQLite file acc_school.db, which caches the class schedule. One helper
 * instance is shared. onCreate builds the schedule table from SQL_CREATE_SCHEDULE. onUpgrade reads
 * the stored CREATE statement and adds any of four later columns that it lacks, so an older file
 * ends up with the same columns as a new one.
 */
package com.obdera.accmobile.school.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 课表数据库的建表及升级
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing file is
	 * opened.
	 */
	private static final int DATABASE_VERSION = 3;

    private static DatabaseHelper instance;

    /**
     * The helper is created on the first call, and later calls return the same helper whatever
     * context they pass.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    private DatabaseHelper(Context context) {
        super(context, "acc_school.db", null, DATABASE_VERSION);
    }

    @Override
	public void onCreate(SQLiteDatabase db) {
        // 课表
		db.execSQL(SQL_CREATE_SCHEDULE);
	}

    /**
     * 在SQLiteOpenHelper的子类中，至少需要实现三个方法:
     * 构造函数
     * 第一次创建数据库的时候，执行该方法， 一般将创建表等初始化操作放在该方法中执行．=> 重写onCreate()
     * 当打开数据库时传入的版本号与当前的版本号不同时会调用该方法 => 重写onUpgrade()
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        addMissingColumns(db);
    }

    // 添加所有当前有但是之前应该添加而没添加的字段的数据库升级方法
    private void addMissingColumns(SQLiteDatabase db) {
        // Reads the CREATE statement that SQLite stores for the schedule table. ALTER TABLE ADD
        // COLUMN rewrites that text, so a column added here is found on the next upgrade and is
        // not added twice. If the table does not exist, no row comes back and nothing is done.
        Cursor cursor = db.rawQuery("SELECT sql FROM sqlite_master where tbl_name in ('schedule')", null);
        if (cursor.moveToFirst()) {
            String sql = cursor.getString(0);
            // The match is a lowercase substring test over the whole statement, so a new column's
            // name must not appear inside another column's name, or it will be taken as already
            // present.
            if (!sql.toLowerCase().contains("questionnaireaddress")) {
                db.execSQL("alter table schedule add column questionnaireAddress TEXT");
            }
            if (!sql.toLowerCase().contains("typename")) {
                db.execSQL("alter table schedule add column typeName TEXT");
            }
            if (!sql.toLowerCase().contains("scheduleroom")) {
                db.execSQL("alter table schedule add column scheduleRoom TEXT");
            }
            if (!sql.toLowerCase().contains("scheduletypeid")) {
                db.execSQL("alter table schedule add column scheduleTypeID TEXT");
            }
        }
        cursor.close();
    }


    // 创建schedule的SQL语句
    // schedule包含了MonthSchedule中的课表安排元素
    public static final String SQL_CREATE_SCHEDULE = "CREATE TABLE IF NOT EXISTS schedule("
            + "_id integer primary key autoincrement,teacherID TEXT,"
            + "courseID TEXT,class_room TEXT,classDate TEXT,ID TEXT,"
            + "beginTime TEXT,className TEXT,isSuccess TEXT,endTime TEXT,"
            + "teacherName TEXT,courseName TEXT ,dateSign TEXT,date TEXT,"
            + "questionnaireAddress TEXT ,typeName TEXT,scheduleRoom TEXT,scheduleTypeID TEXT"
            + ")";

}
