/*
 * Gives the message database to the framework's BaseDatabaseUtil. A single lazily created manager
 * fills the inherited database field from the helper singleton when openDatabase is called.
 */
package com.obdera.accmobile.message.db;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

/**
 * @描述 评论点赞数据库管理类
 */

public class MessageDatabaseManager extends BaseDatabaseUtil {
    private static MessageDatabaseManager instance = null;

    public static MessageDatabaseManager getInstance() {
        if (instance == null) {
            instance = new MessageDatabaseManager();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        MessageDatabaseHelper mh = MessageDatabaseHelper.getInstance(BaseVolleyApplication.context);
        // The first writable open runs the helper's onCreate, which creates both tables.
        database = mh.getWritableDatabase();
    }
}
