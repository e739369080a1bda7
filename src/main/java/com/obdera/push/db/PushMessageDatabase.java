/*
 * Lazily created singleton over BaseDatabaseUtil whose openDatabase() fills the inherited database
 * field with the writable database of the PushMessageDbHelper singleton, using the application
 * context.
 */
package com.obdera.push.db;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

public class PushMessageDatabase extends BaseDatabaseUtil {

	private static PushMessageDatabase instance;

	public static PushMessageDatabase getInstance() {
		if (instance == null) {
			instance = new PushMessageDatabase();
		}
		return instance;
	}

	@Override
	public void openDatabase() {
		database = PushMessageDbHelper.getInstance(BaseVolleyApplication.appContext).getWritableDatabase();
	}
}
