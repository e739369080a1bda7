/*
 * Writes, reads and clears rows of the DELETE_VIDEO_INFO table, using the database handle that
 * AnalysisDatabase.getDatabase returns. insert stores one ClientInfo as a row with a fresh random
 * UUID in unguid. queryAll turns at most 50 rows, newest operdate first, back into ClientInfo
 * objects that carry their unguid and _id. deleteAll empties the table, and every SQL failure is
 * printed rather than thrown.
 */
package com.obdera.a.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.a.model.ClientInfo;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 删除视频信息
 *
 */
public class DeleteVideoDao {
	/**
	 * Handle obtained once in the constructor and used by every method of this instance.
	 */
	private SQLiteDatabase db;

	public DeleteVideoDao(Context context) {
		this.db = AnalysisDatabase.getDatabase(context);
	}

	/**
	 * 插入删除视频信息
	 */
	public void insert(ClientInfo clientInfo) {
		// Values bind to the eleven placeholders by position, so the getter order must match the
		// column list; the last value is a new random UUID, giving each inserted row its own
		// unguid.
		Object[] args = { clientInfo.getAppKey(), clientInfo.getAppVersion(),
				clientInfo.getPackageName(), clientInfo.getSdkVersion(),
				clientInfo.getSystemVersion(), clientInfo.getManufacturer(),
				clientInfo.getScreenSize(), clientInfo.getLanguage(),
				clientInfo.getCountry(), clientInfo.getCarrier(),
				UUID.randomUUID().toString() };
		try {
			db.execSQL(
							"insert into DELETE_VIDEO_INFO(datatype, userid, cwareid, videoid, deldate, website, operdate, "
									+ "latitude, appkey, deviceid,unguid) values (?,?,?,?,?,?,?,?,?,?,?)",
							args);
		} catch (Exception e) {
			// A failed insert is only printed, so the caller is not told that the row was not
			// stored.
			e.printStackTrace();
		}
	}

	/**
	 * 读取所有删除视频信息
	 *
	 * @return 删除视频信息
	 */
	public ArrayList<ClientInfo> queryAll() {
		// Sorting by operdate descending with limit 0,50 returns at most the 50 highest operdate
		// values; rows beyond that are not returned by this query.
		Cursor cursor = db
				.rawQuery(
						"select datatype, userid, cwareid, videoid, deldate, website, operdate, latitude, appkey, deviceid, _id, unguid from DELETE_VIDEO_INFO  order by operdate desc limit 0,50",
						null);
		ArrayList<ClientInfo> list = new ArrayList<>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ClientInfo client = new ClientInfo();
				// Indexes 0 to 9 follow the select list order, so reordering that list shifts what
				// every setter receives.
				client.setAppKey(cursor.getString(0));
				client.setAppVersion(cursor.getString(1));
				client.setPackageName(cursor.getString(2));
				client.setSdkVersion(cursor.getString(3));
				client.setSystemVersion(cursor.getString(4));
				client.setManufacturer(cursor.getString(5));
				client.setScreenSize(cursor.getString(6));
				client.setLanguage(cursor.getString(7));
				client.setCountry(cursor.getString(8));
				client.setCarrier(cursor.getString(9));
				// unguid and _id are looked up by name, so their place in the select list does not
				// matter.
				client.setKey(cursor.getString(cursor.getColumnIndex("unguid")),cursor.getString(cursor.getColumnIndex("_id")));
				list.add(client);
			}
			cursor.close();
		}
		// Returns an empty list, not null, when the table has no rows.
		return list;
	}

	/** 清除删除视频信息 */
	public void deleteAll() {
		try {
			// Removes every row, including any that queryAll's limit of 50 never returned.
			db.execSQL("delete from DELETE_VIDEO_INFO ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
