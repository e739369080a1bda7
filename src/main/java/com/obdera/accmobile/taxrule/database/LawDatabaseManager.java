/*
 * Lazily creates one shared manager whose openDatabase fills the inherited database field with a
 * writable handle from the TaxRuleDbHelper singleton, built from the application context.
 */
package com.obdera.accmobile.taxrule.database;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

public class LawDatabaseManager extends BaseDatabaseUtil {
    private static LawDatabaseManager instance;

    public static LawDatabaseManager getShared() {
        if (instance == null) {
            instance = new LawDatabaseManager();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database = TaxRuleDbHelper.getInstance(BaseVolleyApplication.appContext).getWritableDatabase();
    }
}
