/*
 * Reads and clears the PREVENT_USER_INFO table through the shared AnalysisDatabase handle.
 * queryAll loads every row, with no ordering or limit, into DownloadInfo objects by column
 * position, keyed by unguid and _id. It returns null when there are no rows. deleteAll empties the
 * table and prints any SQL error.
 */
package com.obdera.a.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.a.model.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户信息
 *
 */
public class PreventUserDao {

	private SQLiteDatabase db;

	public PreventUserDao(Context context) {
		this.db = AnalysisDatabase.getDatabase(context);
	}

	/**
	 * 读取所有用户信息
	 * @return 用户信息
	 */
	public List<DownloadInfo> queryAll() {
		// Remains null when the cursor is null or empty, which is what callers receive in that
		// case.
		List<DownloadInfo> list = null;
		Cursor cursor = db
				.rawQuery(
						"select datatype, userid, username, appkey, netType, system, model, systemversion, "
								+ "appversion, operator, latitude, deviceid, operatedate, _id, unguid from PREVENT_USER_INFO",
						null);
		// getCount forces the query to run before iteration; a zero count skips list creation
		// entirely.
		if (cursor != null && cursor.getCount() > 0) {
			list = new ArrayList<>();
			while (cursor.moveToNext()) {
				DownloadInfo downloadInfo = new DownloadInfo();
				// Positions 0 to 12 run from datatype to operatedate in the select order; _id and
				// unguid follow and are read by name.
				downloadInfo.setDownloadId(cursor.getString(0));
				downloadInfo.setFileName(cursor.getString(1));
				downloadInfo.setFileUrl(cursor.getString(2));
				downloadInfo.setFileSize(cursor.getString(3));
				downloadInfo.setSavePath(cursor.getString(4));
				downloadInfo.setStartTime(cursor.getString(5));
				downloadInfo.setEndTime(cursor.getString(6));
				downloadInfo.setStatus(cursor.getString(7));
				downloadInfo.setProgress(cursor.getString(8));
				downloadInfo.setSpeed(cursor.getString(9));
				downloadInfo.setCourseId(cursor.getString(10));
				downloadInfo.setVideoId(cursor.getString(11));
				downloadInfo.setErrorMessage(cursor.getString(12));
				downloadInfo.setKey(cursor.getString(cursor.getColumnIndex("unguid")),cursor.getString(cursor.getColumnIndex("_id")));
				list.add(downloadInfo);
			}
			cursor.close();
		}
		// Null for an empty table, otherwise one object per row in the database's natural order.
		return list;
	}

	/** 清除用户信息 */
	public void deleteAll() {
		try {
			db.execSQL("delete from PREVENT_USER_INFO");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
