/*
 * Lazily creates one shared database utility whose openDatabase points the inherited database
 * field at the writable cache database from CacheOpenHelper, built with the application context.
 */
package com.obdera.accmobile.mall.cache;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

public class CacheDbManager extends BaseDatabaseUtil {

    private static CacheDbManager instance;

    public static CacheDbManager getInstance() {
        if (instance == null) {
            instance = new CacheDbManager();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database = CacheOpenHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
    }
}
