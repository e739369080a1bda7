/*
 * Lazily creates one shared manager whose openDatabase fills the inherited database field with the
 * helper singleton's writable database, using the application instance as context.
 */
package com.obdera.accmobile.newexam.dao;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

public class NewExamDbManager extends BaseDatabaseUtil {

	private static NewExamDbManager instance;

	public static NewExamDbManager getInstance() {
		if (instance == null) {
			instance = new NewExamDbManager();
		}
		return instance;
	}

	@Override
	public void openDatabase() {
		database = NewExamDbHelper.getInstance(BaseVolleyApplication.instance)
				.getWritableDatabase();
	}
}
