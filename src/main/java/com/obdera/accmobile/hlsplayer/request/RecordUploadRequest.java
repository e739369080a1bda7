/*
 * Sends the legacy watch-record upload as a POST and settles the StudyActionDao records from the
 * reply: an accepted upload deletes the synced records, and every other outcome, network errors
 * included, resets the records being synced.
 */
package com.obdera.accmobile.hlsplayer.request;

import com.obdera.accmobile.hlsplayer.cache.StudyActionDao;
import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.NetProvider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordUploadRequest extends NetProvider {
    public RecordUploadRequest(String url, Map<String, String> params) {
        // 1: POST
        super(1, url, params);
    }

    @Override
    public void handleSuccess(String response) {
        Logger.info("PlayerRecordUtil", response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.optString("code");
            // Codes "1" and "-3" both count as accepted. A missing code reads as an empty string
            // through optString and, like any other code or an unparseable body, leads to a reset.
            if ("1".equals(code) || "-3".equals(code)) {
                //成功
                StudyActionDao.deleteSyncedRecords();
            } else {
                //失败
                StudyActionDao.resetSyncingRecords();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            //失败
            StudyActionDao.resetSyncingRecords();
        }
    }

    @Override
    public void handleError(String response) {
        Logger.info("PlayerRecordUtil", response);
        StudyActionDao.resetSyncingRecords();
    }
}
