/*
 * Caches study-history rows for the session user in the record_buy table through
 * CourseDatabaseManager and turns them into a JSON payload. loadRecent reads the user's unsynced
 * rows from the last seven days, toJson wraps a list of History objects under a "history" array,
 * and markSynced sets synstatus to 1. markSynced matches on uid alone, so it flags every row of
 * that user, including rows that loadRecent did not return.
 */
package com.obdera.accmobile.course.cache;

import android.content.ContentValues;
import android.database.Cursor;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.entity.History;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryDao {

	/**
	 * 将历史记录转换成json对象
	 */
	public static String toJson(List<History> history) {

		// A null list gives an empty string, while an empty list gives {"history":[]}.
		if (history == null)
			return "";

		int len = history.size();
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();

		try {
			for (int i = 0; i < len; i++) {
				JSONObject tmpObject = new JSONObject();
				tmpObject.put("uid", history.get(i).getUid());
				tmpObject.put("cwareid", history.get(i).getCwareid());
				tmpObject.put("videoid", history.get(i).getVideoid());
				// The key names differ from the getters: nextBegineTime carries the study time and
				// updateTime carries the study date.
				tmpObject.put("nextBegineTime", history.get(i).getStudyTime());
				tmpObject.put("updateTime", history.get(i).getStudyDate());
				tmpObject.put("cwareUrl", history.get(i).getCwareUrl());
				jsonArray.put(i, tmpObject);
			}
			jsonObject.put("history", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	/**
	 * 查询用户七天内未同步的历史记录
	 */
	public static ArrayList<History> loadRecent(String uid) {
		// Keeps rows not yet synced (synstatus other than 1) whose updateTime is less than seven
		// days before local now by julianday difference, so a row 6.5 days old is kept and one 7
		// days old is dropped; rows are ordered by courseware, then newest first.
		String sql = "select videoId,cwareId,uid,updateTime,nextBeginTime,cwareUrl from record_buy"
				+ " where synstatus <>1 and  uid = ? and julianday(datetime('now','localtime'))-julianday(updateTime) <7 order by cwareId,updateTime desc";
		Cursor c = CourseDatabaseManager.getInstance().query(sql, new String[] { uid });
		ArrayList<History> localHistory = new ArrayList<History>();

		while (c.moveToNext()) {
			String cwareId = c.getString(1);
			History history = new History();
			history.setVideoid(c.getString(0));
			history.setCwareid(cwareId);
			history.setUid(c.getString(2));
			history.setStudyDate(c.getString(3));
			// nextBeginTime is divided by 1000 with integer division, e.g. 90500 becomes 90.
			history.setStudyTime(c.getInt(4) / 1000);
			history.setCwareUrl(c.getString(5));
			localHistory.add(history);
		}
		c.close();

		return localHistory;
	}

	/**
	 * 标记当前用户的历史记录为已同步
	 */
	public static void markSynced() {
		String uid = UserSession.getUid();
		// With no session uid, nothing is marked.
		if (uid == null || uid == "")
			return;

		String[] args = new String[] { uid };
		ContentValues update = new ContentValues();
		update.put("synstatus", 1);
		CourseDatabaseManager.getInstance().update("record_buy", update, "uid = ?", args);
	}

}
