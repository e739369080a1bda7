/*
 * Lazily created singleton that ExpertDao and TopicDao use for inserts, queries and raw SQL.
 * openDatabase points the inherited database field at the helper's writable database.
 */
package com.telnofen.questionlibray.phone.cache;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

public class QuestionDbManager extends BaseDatabaseUtil {


    private static QuestionDbManager instance;


    public static QuestionDbManager getInstance() {
        if (instance == null) {
            instance = new QuestionDbManager();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database = QuestionDbHelper.getInstance(BaseVolleyApplication.context)
                .getWritableDatabase();
    }
}
