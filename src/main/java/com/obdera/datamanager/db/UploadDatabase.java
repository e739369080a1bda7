/*
 * Provides one lazily created BaseDatabase whose openDatabase takes the writable database from
 * DatabaseHelper using the application context; UploadDataDao works through it.
 */
package com.obdera.datamanager.db;

import com.obdera.framework.BaseVolleyApplication;

public class UploadDatabase extends BaseDatabase {

	private static UploadDatabase instance;

	public static UploadDatabase getInstance() {
		if (instance == null) {
			instance = new UploadDatabase();
		}
		return instance;
	}

	@Override
	public void openDatabase() {
		database = DatabaseHelper
				.getInstance(BaseVolleyApplication.context)
				.getWritableDatabase();
	}
}
