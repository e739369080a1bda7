/*
 * Supplies the database behind AgreementDao's query, update and insert calls as one lazily created
 * instance, whose openDatabase fills the inherited database field with the helper's writable
 * database.
 */
package com.obdera.accmobile.coursenew.database;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

public class AgreementDbManager  extends BaseDatabaseUtil {
    private static AgreementDbManager instance;

    public static AgreementDbManager getInstance() {
        if (instance == null) {
            instance = new AgreementDbManager();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database = AgreementDbHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
    }
}
