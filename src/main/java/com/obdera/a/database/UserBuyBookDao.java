/*
 * Reads and clears the USER_BUY_BOOK_INFO table through the shared AnalysisDatabase handle.
 * queryAll loads all rows, unordered and unlimited, into SearchInfo objects by column position,
 * keyed by unguid and _id. It returns null for an empty table. deleteAll removes every row and
 * prints any SQL error.
 */
package com.obdera.a.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.a.model.SearchInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户购卖教材信息
 *
 */
public class UserBuyBookDao {

	private SQLiteDatabase db;

	public UserBuyBookDao(Context context) {
		this.db = AnalysisDatabase.getDatabase(context);
	}

	/**
	 * 读取所有用户购卖教材信息
	 * @return 用户购卖教材信息
	 */
	public List<SearchInfo> queryAll() {

		// Null unless at least one row exists.
		List<SearchInfo> list = null;
		Cursor cursor = db
				.rawQuery(
						"select datatype, userid, bookid, paydate, operdate, website, latitude, appkey, deviceid, _id, unguid "
								+ "from USER_BUY_BOOK_INFO", null);
		if (cursor != null && cursor.getCount() > 0) {
			list = new ArrayList<>();
			while (cursor.moveToNext()) {
				SearchInfo info = new SearchInfo();
				// Indexes 0 to 8 follow the eleven-column select list; _id and unguid at 9 and 10
				// are read by name.
				info.setKeyword(cursor.getString(0));
				info.setSearchType(cursor.getString(1));
				info.setResultCount(cursor.getString(2));
				info.setCourseId(cursor.getString(3));
				info.setSubjectId(cursor.getString(4));
				info.setPageNo(cursor.getString(5));
				info.setPageSize(cursor.getString(6));
				info.setClickTime(cursor.getString(7));
				info.setSource(cursor.getString(8));
				info.setKey(cursor.getString(cursor.getColumnIndex("unguid")), cursor.getString(cursor.getColumnIndex("_id")));
				list.add(info);
			}
			cursor.close();
		}
		// Null for no rows; otherwise one SearchInfo per row.
		return list;
	}

	/** 清除用户购卖教材信息 */
	public void deleteAll() {
		try {
			db.execSQL("delete from USER_BUY_BOOK_INFO ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
