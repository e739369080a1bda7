/*
 * Reads and clears the USER_BUY_CLASS_INFO table through the shared AnalysisDatabase handle.
 * queryAll maps every row, with no order or limit, into ShareInfo objects by column position and
 * attaches the unguid and _id key. It returns an empty list when nothing is stored. deleteAll
 * removes all rows and prints any SQL error.
 */
package com.obdera.a.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.a.model.ShareInfo;

import java.util.ArrayList;

/**
 * 用户购买课程信息
 *
 */
public class UserBuyClassDao {
	private SQLiteDatabase db;

	public UserBuyClassDao(Context context) {
		this.db = AnalysisDatabase.getDatabase(context);
	}

	/**
	 * 读取所有用户购买课程信息
	 * @return 用户购买课程信息
	 */
	public ArrayList<ShareInfo> queryAll() {
		// Twelve columns with no order by or limit, so every stored row comes back.
		Cursor cursor = db
				.rawQuery(
						"select datatype, userid, subjectid, courseid, paydate, operdate, website, latitude, appkey,"
								+ " deviceid, _id,unguid from USER_BUY_CLASS_INFO", null);
		ArrayList<ShareInfo> list = new ArrayList<>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ShareInfo shareInfo = new ShareInfo();
				// Indexes 0 to 9 run from datatype to deviceid; reordering the select list changes
				// what each setter receives.
				shareInfo.setShareType(cursor.getString(0));
				shareInfo.setTitle(cursor.getString(1));
				shareInfo.setContent(cursor.getString(2));
				shareInfo.setUrl(cursor.getString(3));
				shareInfo.setPlatform(cursor.getString(4));
				shareInfo.setShareTime(cursor.getString(5));
				shareInfo.setUserId(cursor.getString(6));
				shareInfo.setCourseId(cursor.getString(7));
				shareInfo.setResult(cursor.getString(8));
				shareInfo.setRemark(cursor.getString(9));

				shareInfo.setKey(cursor.getString(cursor.getColumnIndex("unguid")),cursor.getString(cursor.getColumnIndex("_id")));
				list.add(shareInfo);
			}
			cursor.close();
		}
		// Never null; a null cursor or an empty table gives an empty list.
		return list;
	}

	/** 清除用户购买课程信息 */
	public void deleteAll() {
		try {
			db.execSQL("delete from USER_BUY_CLASS_INFO ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
