/*
 * Lazily creates one shared database manager whose openDatabase fills the inherited database field
 * with the writable database from ReadDbHelper, built on the application context.
 */
package com.obdera.accmobile.ebook.txtread.db;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

public class ReadDbManager extends BaseDatabaseUtil {
    /**
     * 单例对象
     */
    private static ReadDbManager instance;

    public static ReadDbManager getInstance() {
        if (null == instance) {
            instance = new ReadDbManager();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database = ReadDbHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
    }
}
