/*
 * Shared BaseDatabaseUtil subclass whose openDatabase binds the inherited database field to
 * CourseHistoryDbHelper's writable database. LastPositionDao and LastPositionFreeDao send their
 * queries, updates and inserts through it.
 */
package com.obdera.accmobile.hlsplayer.cache;

import com.obdera.framework.database.BaseDatabaseUtil;

public class CourseHistoryDbManager extends BaseDatabaseUtil {

    private static CourseHistoryDbManager instance;

    public static CourseHistoryDbManager getInstance() {
        if (instance == null) {
            instance = new CourseHistoryDbManager();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database = CourseHistoryDbHelper.getInstance().getWritableDatabase();
    }

}
