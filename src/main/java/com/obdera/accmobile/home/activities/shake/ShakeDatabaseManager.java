/*
 * Supplies the shared database utility for the shake subject table: one lazily created instance
 * whose openDatabase fills the inherited database field with a writable handle from the shake
 * helper, using the application context.
 */
package com.obdera.accmobile.home.activities.shake;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

public class ShakeDatabaseManager extends BaseDatabaseUtil {
    private static ShakeDatabaseManager instance;

    public static ShakeDatabaseManager getInstance() {
        if (instance == null) {
            instance = new ShakeDatabaseManager();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database = ShakeDatabaseHelper.getInstance(BaseVolleyApplication.appContext).getWritableDatabase();
    }

}
