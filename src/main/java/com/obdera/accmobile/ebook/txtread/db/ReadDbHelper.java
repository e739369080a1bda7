/*
 * Creates and opens txtread.db, which holds the bookmark table markhelper, through one helper
 * shared by the whole process.
 */
package com.obdera.accmobile.ebook.txtread.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * TXT 阅读的书签库（表 markhelper：文件、起始位置、摘要、时间、进度、书与商品名）
 */
public class ReadDbHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "txtread.db";
    private static ReadDbHelper instance;

    private ReadDbHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    /**
     * Synchronized so two first calls at the same time cannot build two helpers; only the
     * application context is kept, so the static instance never holds an activity.
     */
    public static synchronized ReadDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ReadDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS markhelper (_id integer primary key autoincrement, path TEXT, begin TEXT,"
                + " word TEXT, time TEXT, progressValues TEXT, bookId TEXT, bookName TEXT, productName TEXT)");
    }

    /**
     * Empty while the version is 1; raising the version in the constructor without code here keeps
     * the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
