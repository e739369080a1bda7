/*
 * Lazily created singleton that points the inherited database field of BaseDatabaseUtil at the
 * writable user.db, opened through UserDbHelper with the application context.
 */
package com.obdera.basemodule.login.store;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

/**
 * 基本数据库的操作
 */
public class LoginDbManager extends BaseDatabaseUtil {
    private static LoginDbManager instance;

    public static LoginDbManager getInstance() {
        if (instance == null) {
            instance = new LoginDbManager();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database = UserDbHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
    }
}
