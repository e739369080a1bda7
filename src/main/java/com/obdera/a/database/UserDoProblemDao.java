/*
 * Reads and clears the USER_DO_PROBLEM_INFO table through the shared AnalysisDatabase handle.
 * queryAll reads at most 50 rows, highest operdate first, and maps the first fourteen of sixteen
 * columns by position into FavoriteInfo setters. Each object is tagged with its unguid and _id.
 * deleteAll removes all rows and prints any SQL error.
 */
package com.obdera.a.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.a.model.FavoriteInfo;

import java.util.ArrayList;

/**
 * 做题接口
 *
 */
public class UserDoProblemDao {
	private Context context;
	private SQLiteDatabase db;

	public UserDoProblemDao(Context context) {
		this.context = context;
		// Database handle shared through AnalysisDatabase; only this field is used by the queries
		// below.
		this.db = AnalysisDatabase.getDatabase(context);
	}

	/**
	 * 读取所有做题接口
	 * @return 做题接口
	 */
	public ArrayList<FavoriteInfo> queryAll() {
		// limit 0,50 after ordering by operdate descending keeps only the 50 highest operdate
		// rows.
		Cursor cursor = db
				.rawQuery(
						"select datatype, userid, courseid, paperid, pointid, unitid, questionid, favid, examdate,"
								+ " operdate, website, latitude, appkey, deviceid, _id,unguid "
								+ "from USER_DO_PROBLEM_INFO  order by operdate desc limit 0,50", null);
		ArrayList<FavoriteInfo> list = new ArrayList<>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				FavoriteInfo favoriteInfo = new FavoriteInfo();
				// Positions 0 to 13 span datatype through deviceid; _id and unguid at 14 and 15
				// are fetched by name.
				favoriteInfo.setFavoriteId(cursor.getString(0));
				favoriteInfo.setCourseId(cursor.getString(1));
				favoriteInfo.setCourseName(cursor.getString(2));
				favoriteInfo.setCoverUrl(cursor.getString(3));
				favoriteInfo.setFavoriteTime(cursor.getString(4));
				favoriteInfo.setUserId(cursor.getString(5));
				favoriteInfo.setType(cursor.getString(6));
				favoriteInfo.setStatus(cursor.getString(7));
				favoriteInfo.setTitle(cursor.getString(8));
				favoriteInfo.setTeacherName(cursor.getString(9));
				favoriteInfo.setPrice(cursor.getString(10));
				favoriteInfo.setSubjectId(cursor.getString(11));
				favoriteInfo.setRemark(cursor.getString(12));
				favoriteInfo.setSource(cursor.getString(13));
				favoriteInfo.setKey(cursor.getString(cursor.getColumnIndex("unguid")),cursor.getString(cursor.getColumnIndex("_id")));
				list.add(favoriteInfo);
			}
			cursor.close();
		}
		// Empty list, not null, when no rows match.
		return list;
	}

	/** 清除做题接口 */
	public void deleteAll() {
		try {
			db.execSQL("delete from USER_DO_PROBLEM_INFO ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
