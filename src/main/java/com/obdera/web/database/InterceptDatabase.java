/*
 * Lazily created singleton. Its openDatabase points the inherited database field at the intercept
 * helper's writable database.
 */
package com.obdera.web.database;

import com.obdera.framework.database.BaseDatabaseUtil;

public class InterceptDatabase extends BaseDatabaseUtil{

    private static InterceptDatabase instance;

    public static InterceptDatabase getInstance() {
        if (instance == null) {
            instance = new InterceptDatabase();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database =InterceptDbHelper.getInstance().getWritableDatabase();
    }

}
