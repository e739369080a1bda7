/*
 * Keeps one lazily created DatabaseManager whose openDatabase points the inherited database field
 * at the writable database of the shared AccDbHelper, built from the application context.
 */
package com.obdera.accmobile.jijiao.service;

import com.obdera.framework.database.BaseDatabaseUtil;
import com.obdera.framework.BaseVolleyApplication;

public class DatabaseManager extends BaseDatabaseUtil {
	private static DatabaseManager instance;
	public static DatabaseManager getInstance() {
		if (null == instance) {
			instance = new DatabaseManager();
		}
		return instance;
	}

	@Override
	public void openDatabase() {
		database = AccDbHelper.getInstance(BaseVolleyApplication.appContext).getWritableDatabase();
	}
}
