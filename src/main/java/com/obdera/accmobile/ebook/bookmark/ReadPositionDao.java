/*
 * Keeps one reading position per user and book in read_position_record: an html_index, a pid and a
 * progress string. Saving deletes the old row and then inserts the new one. The read methods
 * return maps built from the rows. getReadPosition and saveReadPosition use SqliteDbHelper's
 * database when BookDatabase's handle is closed. syncBookState turns a book's stored progress into
 * a read-times flag on BookShelfDao.
 */
package com.obdera.accmobile.ebook.bookmark;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.framework.database.SqliteDbHelper;
import com.obdera.framework.util.StringUtil2;

import java.util.HashMap;
import java.util.Map;

/**
 * 阅读位置记录dao
 */
public class ReadPositionDao {
	/**
	 * Holds the one shared instance, which getInstance creates on its first call.
	 */
	private static ReadPositionDao instance;

	private ReadPositionDao() {
	}

	public static ReadPositionDao getInstance() {
		if (instance == null) {
			synchronized (ReadPositionDao.class) {
				if (instance == null) {
					instance = new ReadPositionDao();
				}
			}
		}
		return instance;
	}

	/**
	 * 获取用户所有图书的阅读进度
	 * 
	 * @param userId
	 * @return
	 */
	public HashMap<String, String> getProgressMap(String userId) {
		// Maps book_id to progress for one user. A null userId returns an empty map without
		// querying; if a book id repeats, the later row overwrites the earlier one.
		Cursor cursor = null;
		HashMap<String, String> progressMap = new HashMap<String, String>();
		if (userId == null) {
			return progressMap;
		}
		try {
			String sql = "select book_id, progress from read_position_record where user_id = ?";
			cursor = BookDatabase.getInstance().query(sql, new String[] { userId });
			if (cursor != null && cursor.moveToFirst()) {
				do {
					progressMap.put(cursor.getString(0), cursor.getString(1));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return progressMap;
	}

	/**
	 * 查找阅读记录
	 * 
	 * @param uid
	 * @param bookId
	 * @return
	 */
	public Map<String, Object> getReadPosition(String uid, String bookId) {
		// The map holds html_index as an Integer, and pid and progress as strings. It stays empty
		// when uid or bookId is null, no row matches, or the query throws. Only the first row is
		// read.
		SQLiteDatabase db = BookDatabase.getInstance().getDatabase();
		Cursor cursor = null;
		Map<String, Object> data = new HashMap<String, Object>();

		try {
			if (null != uid && null != bookId) {
				String sql = "select * from read_position_record where user_id = ? and book_id = ?";
				// Queries the fallback database when BookDatabase's handle has been closed.
				cursor = (db.isOpen() ? db : SqliteDbHelper.getInstance().getDatabase())
						.rawQuery(sql, new String[] { uid, bookId });
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					data.put("html_index", cursor.getInt(cursor.getColumnIndex("html_index")));
					data.put("pid", cursor.getString(cursor.getColumnIndex("pid")));
					data.put("progress", cursor.getString(cursor.getColumnIndex("progress")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 保存阅读记录
	 * 
	 * @param userId
	 * @param bookId
	 * @param htmlIndex
	 * @param pid
	 * @param progress
	 */
	public void saveReadPosition(String userId, String bookId, int htmlIndex, String pid, String progress) {
		// The delete comes before the insert, so each save leaves a single row for this user and
		// book.
		SQLiteDatabase db = BookDatabase.getInstance().getDatabase();
		try {
			String sqlDelete = "delete from read_position_record where user_id = ? and book_id = ? ";
			Object[] objsDelete = new Object[] { userId, bookId };
			// Switches to the fallback database before both statements, so the delete and the
			// insert run on the same handle.
			if (!db.isOpen()) {
				db = SqliteDbHelper.getInstance().getDatabase();
			}
			db.execSQL(sqlDelete, objsDelete);
			String sql = "insert into read_position_record (user_id,book_id,pid,html_index,progress) values (?,?,?,?,?)";
			Object[] objs = new Object[] { userId, bookId, pid, Integer.valueOf(htmlIndex), progress };
			db.execSQL(sql, objs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void syncBookState(String bookId) {
		// Filters by book only, so rows from all users are read, and the last row's progress is
		// the one kept.
		String sql = "select progress from read_position_record where book_id=?";
		Cursor cursor = null;
		try {
			cursor = BookDatabase.getInstance().query(sql, new String[] { bookId });
			String progress = "";
			while (cursor.moveToNext()) {
				progress = cursor.getString(cursor.getColumnIndex("progress"));
			}
			// Progress "0.00" sets read times to 0, and any other non-empty value, such as
			// "12.50", sets it to 1. Empty progress, or no row at all, leaves the shelf unchanged.
			if (StringUtil2.isNotEmpty(progress)) {
				if (progress.equals("0.00")) {
					BookShelfDao.getInstance().updateReadTimes(bookId, 0);
				} else {
					BookShelfDao.getInstance().updateReadTimes(bookId, 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
