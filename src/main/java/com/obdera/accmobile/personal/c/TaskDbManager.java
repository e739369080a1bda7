/*
 * Lazily created shared database utility whose openDatabase sets the inherited database field to
 * TaskDbHelper's writable database, opened with the application context.
 */
package com.obdera.accmobile.personal.c;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

public class TaskDbManager extends BaseDatabaseUtil {
    private static TaskDbManager instance;

    public static TaskDbManager getInstance() {
        if (instance == null) {
            instance = new TaskDbManager();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database = TaskDbHelper.getInstance(BaseVolleyApplication.appContext).getWritableDatabase();
    }
}
