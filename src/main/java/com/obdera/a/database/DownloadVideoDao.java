/*
 * Reads and clears the DOWNLOAD_VIDEO_INFO table, using the shared handle from AnalysisDatabase.
 * queryAll maps at most 50 rows, ordered by downdate descending, into PageViewInfo objects by
 * column position, and tags each one with its unguid and _id. deleteAll removes all rows and
 * prints any SQL error instead of throwing it.
 */
package com.obdera.a.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.a.model.PageViewInfo;

import java.util.ArrayList;

/**
 * 下载视频信息
 *
 */
public class DownloadVideoDao {
	private SQLiteDatabase db;

	public DownloadVideoDao(Context context) {
		this.db = AnalysisDatabase.getDatabase(context);
	}

	/**
	 * 读取所有下载视频信息
	 * @return 下载视频信息
	 */
	public ArrayList<PageViewInfo> queryAll() {
		// Ordered by downdate rather than operdate, so the 50-row cut keeps the highest downdate
		// values.
		Cursor cursor = db
				.rawQuery(
						"select datatype, userid, cwareid, videoid, downdate,website, operdate, latitude, appkey, deviceid, _id,unguid from DOWNLOAD_VIDEO_INFO "
								+ "order by downdate desc limit 0,50", null);
		ArrayList<PageViewInfo> list = new ArrayList<>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				PageViewInfo pageViewInfo = new PageViewInfo();
				// Indexes 0 to 9 are the first ten selected columns in order; _id and unguid at 10
				// and 11 are read by name below.
				pageViewInfo.setPageId(cursor.getString(0));
				pageViewInfo.setPageTitle(cursor.getString(1));
				pageViewInfo.setReferrer(cursor.getString(2));
				pageViewInfo.setEnterTime(cursor.getString(3));
				pageViewInfo.setLeaveTime(cursor.getString(4));
				pageViewInfo.setDuration(cursor.getString(5));
				pageViewInfo.setUrl(cursor.getString(6));
				pageViewInfo.setTitle(cursor.getString(7));
				pageViewInfo.setCategory(cursor.getString(8));
				pageViewInfo.setSource(cursor.getString(9));
				pageViewInfo.setKey(cursor.getString(cursor.getColumnIndex("unguid")),
						cursor.getString(cursor.getColumnIndex("_id")));
				list.add(pageViewInfo);
			}
			cursor.close();
		}
		// An empty table gives an empty list, never null.
		return list;
	}

	/** 清除下载视频信息 */
	public void deleteAll() {
		try {
			db.execSQL("delete from DOWNLOAD_VIDEO_INFO ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
