/*
 * Reads and clears the NOTE_INFO table through the shared AnalysisDatabase handle. queryAll reads
 * every row, with no ordering or limit, into ExamInfo objects by column position plus the unguid
 * and _id key. It returns null, not an empty list, when there are no rows. deleteAll empties the
 * table and prints any SQL error.
 */
package com.obdera.a.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.obdera.a.model.ExamInfo;

import java.util.ArrayList;

/**
 * 笔记信息
 *
 */
public class NoteDao {
	private SQLiteDatabase db;

	public NoteDao(Context context) {
		this.db = AnalysisDatabase.getDatabase(context);
	}

	/**
	 * 读取所有笔记信息
	 * @return 笔记信息
	 */
	public ArrayList<ExamInfo> queryAll() {
		// Stays null unless the cursor has at least one row, so callers must handle null for an
		// empty table.
		ArrayList<ExamInfo> list = null;
		// No order by or limit here, so every row in the table is loaded into memory.
		Cursor cursor = db
				.rawQuery(
						"select datatype, userid, cwareid, videoid, playposition, notecontent, jyid, requestutl,"
								+ "website, operdate, latitude, appkey, deviceid, _id, unguid from NOTE_INFO",
						null);
		if (cursor != null && cursor.getCount() > 0) {
			list = new ArrayList<>();
			while (cursor.moveToNext()) {
				ExamInfo info = new ExamInfo();
				// Positions 0 to 12 cover the first thirteen of the fifteen selected columns; the
				// last two, _id and unguid, are read by name.
				info.setExamId(cursor.getString(0));
				info.setExamName(cursor.getString(1));
				info.setPaperId(cursor.getString(2));
				info.setPaperName(cursor.getString(3));
				info.setStartTime(cursor.getString(4));
				info.setEndTime(cursor.getString(5));
				info.setScore(cursor.getString(6));
				info.setTotalScore(cursor.getString(7));
				info.setDuration(cursor.getString(8));
				info.setAnswerCount(cursor.getString(9));
				info.setCorrectCount(cursor.getString(10));
				info.setWrongCount(cursor.getString(11));
				info.setStatus(cursor.getString(12));
				info.setKey(cursor.getString(cursor.getColumnIndex("unguid")), cursor.getString(cursor.getColumnIndex("_id")));
				list.add(info);
			}

			// The cursor is closed only inside this branch, after the loop.
			cursor.close();
		}
		return list;
	}

	/** 清除笔记信息 */
	public void deleteAll() {
		try {
			db.execSQL("delete from NOTE_INFO ");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
