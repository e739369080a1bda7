/*
 * Reacts to any response, ignoring its body, by starting an error-question upload through
 * ExamDataSyncer with the application context.
 */
package com.obdera.accmobile.app.service;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.datamanager.DataCallback;

public class ErrorRecordSyncTask extends DataCallback {

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(String jsonObject) {
        new ExamDataSyncer(BaseApplication.context).uploadErrorRecords();
    }

}
