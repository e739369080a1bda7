/*
 * Lazily created SQLite open helper for the pdfprogress.db database, holding the per-thread
 * download progress table used by DownloadDao and a second table of local PDF name and path pairs.
 */
package com.obdera.accmobile.wzwpractice.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PdfDatabaseHelper extends SQLiteOpenHelper {
    /* 数据库名 */
    private static final String DATABASE_NAME = "pdfprogress.db";
    /**
     * Raising this value makes existing databases run onUpgrade on their next open.
     */
    private static final int DATABASE_VERSION = 2;
    private static PdfDatabaseHelper instance = null;

    private PdfDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The first context passed is kept for the instance's lifetime; later calls ignore their
     * argument.
     */
    public static PdfDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new PdfDatabaseHelper(context);
        }
        return instance;
    }

    /* (non-Javadoc)
      * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
      */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS pdf_download_temp (_id integer primary key autoincrement, downpath varchar(100), threadid INTEGER, downlength INTEGER)");
        db.execSQL("CREATE TABLE if not exists paf_local(_id integer primary key autoincrement,pdfname TEXT,pdf_file_path TEXT)");
    }

    /* (non-Javadoc)
      * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
      */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On an upgrade only pdf_download_temp is dropped and recreated, losing saved download
        // progress; paf_local keeps its rows because onCreate creates it only if missing.
        db.execSQL("DROP TABLE IF EXISTS pdf_download_temp");
        onCreate(db);
    }

}
