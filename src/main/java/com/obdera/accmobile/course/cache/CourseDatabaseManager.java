/*
 * Provides one lazily created instance of the database utility. Its openDatabase binds the
 * inherited database field to the writable database of the CourseDbHelper singleton, opened with
 * the application context.
 */
package com.obdera.accmobile.course.cache;

import android.database.sqlite.SQLiteDatabase;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

public class CourseDatabaseManager extends BaseDatabaseUtil{
    private static CourseDatabaseManager instance;

    public static CourseDatabaseManager getInstance(){
        if (instance == null){
            instance = new CourseDatabaseManager();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        SQLiteDatabase db = CourseDbHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
        database = db;
    }
}
