/*
 * Shared BaseDatabaseUtil subclass that binds the inherited database field to PlayerDbHelper's
 * writable database, with BaseVolleyApplication.context used when the helper is first created.
 */
package com.obdera.accmobile.hlsplayer.cache;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.database.BaseDatabaseUtil;

public class PlayerDbManager extends BaseDatabaseUtil{

    private static PlayerDbManager instance;
    public static PlayerDbManager getInstance() {
        if(instance == null) {
            instance = new PlayerDbManager();
        }
        return instance;
    }

    @Override
    public void openDatabase() {
        database = PlayerDbHelper.getInstance(BaseVolleyApplication.context).getWritableDatabase();
    }
}
