/*
 * Lazily created single instance of the BaseDatabaseUtil subclass for the all_catch data. Its
 * openDatabase fills the inherited database field from AllCatchDbHelper's writable database, using
 * the application context.
 */
package com.obdera.accmobile.app.allcatch.database;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

public class AllCatchDatabase extends BaseDatabaseUtil {
    private static AllCatchDatabase instance;

    public static AllCatchDatabase getInstance() {
        if (instance == null) {
            instance = new AllCatchDatabase();
        }
        return instance;
    }


    @Override
    public void openDatabase() {
        database =AllCatchDbHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
    }
}
