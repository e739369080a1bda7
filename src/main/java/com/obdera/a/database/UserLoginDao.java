/*
 * Writes, reads and clears rows of USER_LOGIN_INFO through the shared AnalysisDatabase handle.
 * insert binds eight ErrorInfo values plus a fresh UUID as unguid. queryAll reads every row back,
 * positionally, into ErrorInfo objects keyed by unguid and _id, returning null when the table is
 * empty. deleteAll empties the table; every failure is printed, not thrown.
 */
package com.obdera.a.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.a.model.ErrorInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 用户登录接口
 *
 */
public class UserLoginDao {
	private SQLiteDatabase db;

	public UserLoginDao(Context context) {
		db = AnalysisDatabase.getDatabase(context);
	}

	/**
	 * 插入用户登录接口
	 */
	public void insert(ErrorInfo errorInfo) {
		// Nine values bind by position to the nine placeholders, so changing the getter order
		// changes which column each value lands in; the UUID always fills unguid.
		Object[] args = { errorInfo.getErrorCode(),errorInfo.getErrorMessage(),
		errorInfo.getStackTrace(),
		errorInfo.getAppVersion(), errorInfo.getOsVersion(),
				errorInfo.getDeviceModel(), errorInfo.getOccurTime(),
				errorInfo.getUserId(),  UUID.randomUUID().toString() };
		try {
			db.execSQL(
							"insert into USER_LOGIN_INFO(datatype, userid,username, logindate, website, latitude, appkey,"
									+ " deviceid,unguid) values (?,?,?,?,?,?,?,?,?)", args);
		} catch (Exception e) {
			// The caller gets no indication when the insert fails.
			e.printStackTrace();
		}
	}

	/**
	 * 读取所有用户登录信息
	 * @return 用户登录信息
	 */
	public List<ErrorInfo> queryAll() {
		List<ErrorInfo> list = null;
		// No ordering or limit: all rows are returned in the database's natural order.
		Cursor cursor = db
				.rawQuery(
						"select datatype, userid,username, logindate, website, latitude, appkey, deviceid,"
								+ " _id,unguid from USER_LOGIN_INFO", null);
		if (cursor != null && cursor.getCount() > 0) {
			list = new ArrayList<>();
			while (cursor.moveToNext()) {
				ErrorInfo info = new ErrorInfo();
				// Positions 0 to 7 repeat the insert's column order, so each getter's value
				// returns to the matching setter.
				info.setErrorCode(cursor.getString(0));
				info.setErrorMessage(cursor.getString(1));
				info.setStackTrace(cursor.getString(2));
				info.setAppVersion(cursor.getString(3));
				info.setOsVersion(cursor.getString(4));
				info.setDeviceModel(cursor.getString(5));
				info.setOccurTime(cursor.getString(6));
				info.setUserId(cursor.getString(7));
				info.setKey(cursor.getString(cursor.getColumnIndex("unguid")),cursor.getString(cursor.getColumnIndex("_id")));
				list.add(info);
			}
			cursor.close();
		}
		// Null when there are no rows, unlike the list-returning DAOs that give an empty list.
		return list;
	}

	/** 清除用户登录信息 */
	public void deleteAll() {
		try {
			db.execSQL("delete from USER_LOGIN_INFO ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
