/*
 * Keeps one lazily created BookDatabase whose openDatabase sets the inherited database field to a
 * writable database from EbookDatabaseHelper, using the application context; BookShelfDao runs all
 * its statements through it.
 */
package com.obdera.accmobile.ebook.bookmark;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

/**
 * 数据库的访问类
 */
public class BookDatabase extends BaseDatabaseUtil {

    private static BookDatabase instance;

    public static BookDatabase getInstance() {
        if (instance == null) {
            instance = new BookDatabase();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database = EbookDatabaseHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
    }


}
