/*
 * Supplies the app-wide connection for the schedule database. There is one manager, created on
 * first use, and its openDatabase stores a writable database from the shared DatabaseHelper, built
 * with the application context.
 */
package com.obdera.accmobile.school.database;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

/**
 * 管理数据库连接的类
 */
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
        database = DatabaseHelper.getInstance(BaseVolleyApplication.appContext).getWritableDatabase();
    }

}
