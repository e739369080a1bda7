/*
 * Writes, reads and clears rows of USER_ANSWER_INFO through the shared AnalysisDatabase handle.
 * insert stores fourteen values from a LoginInfo2, the last being a fresh random UUID in unguid.
 * queryAll reads every row, with no order or limit, back into LoginInfo2 objects by column
 * position and attaches unguid and _id. deleteAll empties the table; failures in all three are
 * printed, not thrown.
 */
package com.obdera.a.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.a.model.LoginInfo2;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 用户做题信息
 *
 */
public class UserAnswerDao {
	private SQLiteDatabase db;

	public UserAnswerDao(Context context) {
		this.db = AnalysisDatabase.getDatabase(context);
	}

	/**
	 * 插入用户做题信息
	 */
	public void insert(LoginInfo2 loginInfo2) {
		// Fourteen values for fourteen placeholders, bound by position, so getter order must match
		// the insert column list; getLoginTime goes to deviceid and the UUID to unguid.
		Object[] args = { loginInfo2.getUserId(), loginInfo2.getToken(),
				loginInfo2.getLoginName(), loginInfo2.getNickName(),
				loginInfo2.getEmail(), loginInfo2.getPhone(),
				loginInfo2.getAvatarUrl(), loginInfo2.getGender(),
				loginInfo2.getBirthday(), loginInfo2.getProvince(),
				loginInfo2.getCity(), loginInfo2.getIpAddress(),
				loginInfo2.getLoginTime(),UUID.randomUUID().toString()};
		try {
			db.execSQL(
							"insert into USER_ANSWER_INFO(datatype, userid, contenttype, chapterid, pageid,"
									+ " themeid, sitecourseid, floor, operdate, website, latitude, appkey, deviceid,unguid) "
									+ "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)", args);
		} catch (Exception e) {
			// Any failure, not only SQLException, is caught here, so a bad row is lost with only a
			// printed trace.
			e.printStackTrace();
		}
	}

	/**
	 * 读取所有用户做题信息
	 * @return 用户做题信息
	 */
	public ArrayList<LoginInfo2> queryAll() {
		// No order by or limit, so every stored row is read in one pass.
		Cursor cursor = db
				.rawQuery(
						"select datatype, userid, contenttype, chapterid, pageid, themeid, sitecourseid, floor,"
								+ " operdate, website, latitude, appkey, deviceid, _id, unguid "
								+ "from USER_ANSWER_INFO", null);
		ArrayList<LoginInfo2> list = new ArrayList<>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				LoginInfo2 loginInfo2 = new LoginInfo2();
				// Positions 0 to 12 mirror the insert order, so a row written by insert comes back
				// with each getter's value in the matching setter.
				loginInfo2.setUserId(cursor.getString(0));
				loginInfo2.setToken(cursor.getString(1));
				loginInfo2.setLoginName(cursor.getString(2));
				loginInfo2.setNickName(cursor.getString(3));
				loginInfo2.setEmail(cursor.getString(4));
				loginInfo2.setPhone(cursor.getString(5));
				loginInfo2.setAvatarUrl(cursor.getString(6));
				loginInfo2.setGender(cursor.getString(7));
				loginInfo2.setBirthday(cursor.getString(8));
				loginInfo2.setProvince(cursor.getString(9));
				loginInfo2.setCity(cursor.getString(10));
				loginInfo2.setIpAddress(cursor.getString(11));
				loginInfo2.setLoginTime(cursor.getString(12));
				loginInfo2.setKey(cursor.getString(cursor.getColumnIndex("unguid")),cursor.getString(cursor.getColumnIndex("_id")));
				list.add(loginInfo2);
			}
			cursor.close();
		}
		// Empty list rather than null when no rows exist.
		return list;
	}

	/** 清除用户做题信息 */
	public void deleteAll() {
		try {
			db.execSQL("delete from USER_ANSWER_INFO ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
