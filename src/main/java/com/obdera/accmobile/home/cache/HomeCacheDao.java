/*
 * Holds one HomeCacheDao; openDatabase points the inherited database field at HomeCacheDbHelper's
 * writable database.
 */
package com.obdera.accmobile.home.cache;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

public class HomeCacheDao extends BaseDatabaseUtil {

    /**
     * The holder class loads on the first getInstance call, so the instance is created lazily and
     * once without explicit locking.
     */
    private static class SingletonHolder {
        private static HomeCacheDao INSTANCE = new HomeCacheDao();
    }

    private HomeCacheDao() {

    }

    public static HomeCacheDao getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public void openDatabase() {
        database = HomeCacheDbHelper.getInstance(BaseVolleyApplication.appContext).getWritableDatabase();
    }
}
