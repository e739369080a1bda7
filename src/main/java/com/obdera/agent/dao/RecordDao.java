/*
 * Keeps one kind of record in the shared AGENT_RECORD table. Each row stores the record as Gson
 * JSON in the data column, tagged in the type column with the record class's simple name. Each
 * subclass fixes the class, so it only sees, returns and deletes its own rows.
 */
package com.obdera.agent.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.obdera.a.database.AnalysisDatabase;
import com.obdera.agent.model.AgentRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 一类用户行为记录的存取：记录以 JSON 存入 AGENT_RECORD 表，type 列区分类别
 */
public class RecordDao<T extends AgentRecord> {
	private final SQLiteDatabase db;
	private final Class<T> type;
	private final Gson gson = new Gson();

	protected RecordDao(Context context, Class<T> type) {
		this.db = AnalysisDatabase.getDatabase(context);
		this.type = type;
	}

	public void insert(T record) {
		ContentValues values = new ContentValues();
		// The tag comes from the class the subclass passes in; for example, LoginRecordDao writes
		// "LoginRecord".
		values.put("type", type.getSimpleName());
		values.put("data", gson.toJson(record));
		db.insert("AGENT_RECORD", null, values);
	}

	public List<T> queryAll() {
		List<T> list = new ArrayList<>();
		// Rows are ordered by the _id column. When no rows match, the result is an empty list, not
		// null.
		Cursor cursor = db.query("AGENT_RECORD", new String[] { "data" }, "type = ?",
				new String[] { type.getSimpleName() }, null, null, "_id");
		while (cursor.moveToNext()) {
			list.add(gson.fromJson(cursor.getString(0), type));
		}
		cursor.close();
		return list;
	}

	public void deleteAll() {
		// Removes only the rows with this DAO's tag; other record kinds in the table stay.
		db.delete("AGENT_RECORD", "type = ?", new String[] { type.getSimpleName() });
	}
}
