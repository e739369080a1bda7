/*
 * SearchDatabase is a lazily created single instance whose openDatabase takes the writable
 * database from the SearchDbHelper singleton, built with the application context, for
 * SearchHistoryManager's queries.
 */
package com.obdera.accmobile.search.db;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

public class SearchDatabase extends BaseDatabaseUtil {
    private static SearchDatabase instance;
    public static SearchDatabase getInstance() {
        if (instance == null) {
            instance = new SearchDatabase();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database = SearchDbHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
    }
}
