/*
 * Lazily created singleton for the ad-record database. openDatabase points the inherited database
 * field at the writable database of the AdRecordDbHelper singleton, built from the application
 * context.
 */
package com.obdera.accmobile.home.cache;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

public class AdRecordDao extends BaseDatabaseUtil {

    private static AdRecordDao INSTANCE;

    public static AdRecordDao getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AdRecordDao();
        }
        return INSTANCE;
    }

    @Override
    public void openDatabase() {
        database = AdRecordDbHelper.getInstance(BaseVolleyApplication.appContext).getWritableDatabase();
    }

}
