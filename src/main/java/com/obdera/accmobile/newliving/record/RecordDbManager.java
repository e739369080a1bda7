/*
 * Gives one shared access point to the playback record database: openDatabase fills the inherited
 * database field with a writable handle from the shared RecordDbHelper, built with the application
 * context.
 */
package com.obdera.accmobile.newliving.record;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

/**
 * 视频播放操作SQLite的管理类
 */
public class RecordDbManager extends BaseDatabaseUtil {

    private static RecordDbManager instance;

    public static RecordDbManager getInstance() {
        if (instance == null) {
            instance = new RecordDbManager();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database = RecordDbHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
    }
}
