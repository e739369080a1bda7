/*
 * Lazily created single database wrapper whose openDatabase binds the inherited database field to
 * the writable progress database.
 */
package com.obdera.download.task;

import com.obdera.app.AppContext;
import com.obdera.database.base.BaseDatabase;

/**
 * 下载的所有使用的数据库
 */
public class DatabaseDownloadTask extends BaseDatabase {

    private static DatabaseDownloadTask instance = null;

    private DatabaseDownloadTask() {

    }

    public static DatabaseDownloadTask getInstance() {
        if (instance == null) {
            // The second null test inside the lock stops two threads that both passed the first
            // test from each constructing an instance.
            synchronized (DatabaseDownloadTask.class) {
                if (instance == null) {
                    instance = new DatabaseDownloadTask();
                }
            }
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        this.database = ProgressDbHelper.getInstance(AppContext.getContext()).getWritableDatabase();
    }
}
