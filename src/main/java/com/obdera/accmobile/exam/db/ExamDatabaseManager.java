/*
 * Lazily created singleton whose openDatabase takes a writable database from the shared exam
 * helper, using the application context, and stores it in the inherited database field.
 */
package com.obdera.accmobile.exam.db;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

public class ExamDatabaseManager extends BaseDatabaseUtil {
	private static ExamDatabaseManager mManager = null;

	public static ExamDatabaseManager getInstance() {
		if (mManager == null) {
			mManager = new ExamDatabaseManager();
		}
		return mManager;
	}

	@Override
	public void openDatabase() {
		ExamDatabaseHelper helper = ExamDatabaseHelper
				.getInstance(BaseVolleyApplication.appContext);
		database = helper.getWritableDatabase();
	}
}
