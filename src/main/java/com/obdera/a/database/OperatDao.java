/*
 * Reads and clears the OPERAT_INFO table through the shared AnalysisDatabase handle. queryAll
 * selects twenty columns from at most 50 rows, ordered by operdate descending. It copies the first
 * eighteen by position into ActionInfo setters, then attaches unguid and _id as the key. deleteAll
 * removes all rows and prints any SQL error.
 */
package com.obdera.a.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.a.model.ActionInfo;

import java.util.ArrayList;

/**
 * 对视频操作信息
 *
 */
public class OperatDao {
	private SQLiteDatabase db;

	public OperatDao(Context context) {
		this.db = AnalysisDatabase.getDatabase(context);
	}

	/**
	 * 读取所有对视频操作信息
	 * @return 对视频操作信息
	 */
	public ArrayList<ActionInfo> queryAll() {
		// The select list has twenty columns; limit 0,50 keeps only the 50 rows with the highest
		// operdate.
		Cursor cursor = db
				.rawQuery(
						"select datatype, userid, cwareid, videoid, operatetype, Beforetime, aftertime, speednum,"
								+ " effect, lighter, contrast,saturation, requestutl,website, operdate, latitude, appkey, deviceid, _id, unguid "
								+ "from OPERAT_INFO  order by operdate desc limit 0,50", null);
		ArrayList<ActionInfo> list = new ArrayList<>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ActionInfo actionInfo = new ActionInfo();
				// Positions 0 to 17 match the select list from datatype through deviceid; adding
				// or moving a column in the query changes every later setter's value.
				actionInfo.setActionId(cursor.getString(0));
				actionInfo.setActionType(cursor.getString(1));
				actionInfo.setActionName(cursor.getString(2));
				actionInfo.setObjectId(cursor.getString(3));
				actionInfo.setObjectType(cursor.getString(4));
				actionInfo.setObjectName(cursor.getString(5));
				actionInfo.setPageId(cursor.getString(6));
				actionInfo.setPageName(cursor.getString(7));
				actionInfo.setUserId(cursor.getString(8));
				actionInfo.setCourseId(cursor.getString(9));
				actionInfo.setCourseName(cursor.getString(10));
				actionInfo.setChapterId(cursor.getString(11));
				actionInfo.setChapterName(cursor.getString(12));
				actionInfo.setSectionId(cursor.getString(13));
				actionInfo.setSectionName(cursor.getString(14));
				actionInfo.setStartTime(cursor.getString(15));
				actionInfo.setEndTime(cursor.getString(16));
				actionInfo.setRemark(cursor.getString(17));

				// Key columns are found by name, so they stay correct even though they sit at
				// positions 18 and 19.
				actionInfo.setKey(cursor.getString(cursor.getColumnIndex("unguid")),cursor.getString(cursor.getColumnIndex("_id")));
				list.add(actionInfo);
			}
			cursor.close();
		}
		// Never null: no rows, or a null cursor, gives an empty list.
		return list;
	}

	/**
	 * Removes every OPERAT_INFO row; an SQLException is printed and the method returns normally.
	 */
	public void deleteAll() {
		try {
			db.execSQL("delete from OPERAT_INFO ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
