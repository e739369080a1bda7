/*
 * Runs RecordUploadUtil.uploadRecords off the main thread with the first execute argument and
 * true; execute must be given at least one Boolean.
 */
package com.obdera.accmobile.newliving.record;

import android.os.AsyncTask;

import com.obdera.accmobile.hlsplayer.player.RecordUploadUtil;

public class RecordUploadTask extends AsyncTask<Boolean, Integer, String> {

    @Override
    protected String doInBackground(Boolean... booleans) {
        RecordUploadUtil.uploadRecords(booleans[0], true);
        return null;
    }

}
