/*
 * Lazily created shared database utility whose openDatabase binds it to a writable database from
 * the PDF download helper, opened with the application-wide context.
 */
package com.obdera.accmobile.wzwpractice.download;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

/**
 * 功能：wzw 数据库管理
 */
public class DatabaseManager extends BaseDatabaseUtil {
    private static DatabaseManager instance = null;

    public static DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database = PdfDatabaseHelper.getInstance(BaseApplication.context)
                .getWritableDatabase();
    }
}
