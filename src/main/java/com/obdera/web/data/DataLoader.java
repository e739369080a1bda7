/*
 * load() calls getDatabase() for its effect only; the returned database is thrown away, not kept
 * here.
 */
package com.obdera.web.data;

import com.obdera.web.database.InterceptDatabase;

/**
 * Loads the web module's local store (the intercept database), so that the intercept rules fetched
 * next can be kept and read.
 */
public class DataLoader {

    public void load() {
        InterceptDatabase.getInstance().getDatabase();
    }
}
