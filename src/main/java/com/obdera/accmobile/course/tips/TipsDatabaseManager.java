/*
 * Lazily created singleton whose openDatabase points the inherited database field at the writable
 * database of the TipsDbHelper singleton.
 */
package com.obdera.accmobile.course.tips;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

/**
 * 课程提示数据库的访问类
 */
public class TipsDatabaseManager extends BaseDatabaseUtil {
	private static TipsDatabaseManager instance;

	public static TipsDatabaseManager getInstance() {
		if (instance == null) {
			instance = new TipsDatabaseManager();
		}
		return instance;
	}

	@Override
	public void openDatabase() {
		database = TipsDbHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
	}
}
