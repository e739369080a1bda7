/*
 * Keeps one shared SQLiteOpenHelper for the local database "acc_ebook.db" at schema version 1,
 * built lazily on first use. onCreate creates tables for book details, bookmarks, chapters,
 * reading positions, shelf state, page layout, downloads, cached JSON and per-user product counts,
 * each with CREATE TABLE IF NOT EXISTS. onUpgrade reruns the same statements, so it can add
 * missing tables but never changes tables that already exist.
 */
package com.obdera.accmobile.ebook.bookmark;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EbookDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * The single helper for the process, created on the first getInstance call and then kept.
	 */
	private static EbookDatabaseHelper instance = null;

	private EbookDatabaseHelper(Context context) {
		// The database file name, the default cursor factory (null) and version 1; raising the
		// version is what makes onUpgrade run.
		super(context, "acc_ebook.db", null, 1);
	}

	public static EbookDatabaseHelper getInstance(Context context) {
		// Only the context from the first call is kept; contexts passed in later calls are ignored
		// once the helper exists.
		if (instance == null) {
			instance = new EbookDatabaseHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS book"
				+ "(_id integer primary key autoincrement,"
				+ "bookid TEXT,"
				+ "bookmajorid TEXT,"
				+ "booktopicid TEXT,"
				+ "bookmajorname TEXT,"
				+ "bookname TEXT,"
				+ "bookurl TEXT,"
				+ "bookauthor TEXT,"
				+ "bookintroauthor TEXT,"
				+ "bookpublisher TEXT,"
				+ "bookpublishdate TEXT,"
				+ "bookpage TEXT,"
				+ "bookcontent TEXT,"
				+ "bookinitprice TEXT,"
				+ "bookprice TEXT,"
				+ "bookrecommend TEXT,"
				+ "bookcanusecard TEXT,"
				+ "bookoos TEXT,"
				+ "bookisbn TEXT, "
				+ "good_rep_per TEXT, "
				+ "good_rep_value TEXT,"
				+ "dowloadPath TEXT" + ")");
		// When an insert leaves out issyncs it is stored as 0, and a missing execflag is stored as
		// 1.
		db.execSQL("CREATE TABLE IF NOT EXISTS bookmark (_id integer primary key autoincrement,"
				+ "mark_id TEXT,"
				+ "piece_id TEXT,"
				+ "chapter_id TEXT,"
				+ "section_id TEXT , "
				+ "uid TEXT, "
				+ "date TEXT, "
				+ "html_index TEXT, "
				+ "book_id TEXT, "
				+ "content TEXT, "
				+ "pid TEXT, "
				+ "progress TEXT,"
				+ "action_id TEXT,"
				+ "issyncs INTEGER DEFAULT 0,"
				+ "execflag INTEGER DEFAULT 1,"
				+ "ebookinner_id TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS chapter (_id integer primary key autoincrement," +
				"id TEXT, " +
				"volume_id TEXT, " +
				"name TEXT, " +
				"link TEXT)");
		// This table has no _id or other key, so rows with the same user_id, book_id and pid can
		// be stored more than once unless callers replace them.
		db.execSQL("CREATE TABLE IF NOT EXISTS read_position_record (progress TEXT, user_id TEXT, book_id TEXT, pid TEXT, html_index TEXT);");
		db.execSQL("CREATE TABLE IF NOT EXISTS book_shelf " +
				"(iserratum TEXT," +
				"erratumtime TEXT," +
				"closebookTag TEXT, " +
				"closebookTime TEXT, " +
				"isshow TEXT, " +
				"isbuy TEXT, " +
				"uid TEXT, " +
				"bookid TEXT, " +
				"updatetime TEXT," +
				"readtimes TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS chapter (" +
				"id TEXT, " +
				"volume_id TEXT, " +
				"name TEXT, " +
				"link TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS book_pageInfo " +
				"(book_id TEXT, " +
				"text_size TEXT, " +
				"widths TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS book_download (isdownload NUMERIC, " +
				"uid TEXT, " +
				"bookname TEXT, " +
				"bookid TEXT, " +
				"downloadurl TEXT," +
				"loadState TEXT," +
				"downloadsize TEXT," +
				"fileSize TEXT," +
				"type TEXT)");
		// Each row pairs a signID text with a JSON string under an auto-increment _id.
		db.execSQL("CREATE TABLE IF NOT EXISTS book_cache(_id integer primary key autoincrement,signID TEXT,json TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS zero_product(_id integer primary key autoincrement,productID TEXT,userID TEXT,num TEXT,updateTime TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF NOT EXISTS skips every table that is already there, so existing columns and rows stay
		// as they are and new columns are never added this way.
		onCreate(db);
	}
}
