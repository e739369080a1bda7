/*
 * Parses the server's answer to a score upload. For each score the server accepted, it stores the
 * server's new score ID in the local synstatus column through ExamDataSyncer.updateSyncStatus.
 * Only a top-level code of 1 is processed, and within it only finalList entries whose own code is
 * 1.
 */
package com.obdera.accmobile.app.service;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.datamanager.DataCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScoreSyncCallback extends DataCallback {

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(String jsonObject) {
        ExamDataSyncer examDataSyncer = new ExamDataSyncer(BaseApplication.context);
        try {
            JSONObject jb = new JSONObject(jsonObject);
            int code = jb.optInt("code");
            if (code == 1) {
                if (jb.has("finalList")) {
                    JSONArray jsonArray = jb.optJSONArray("finalList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject uploadResult = jsonArray.optJSONObject(i);
                        int res = uploadResult.optInt("code");
                        if (res == 1) {
                            JSONArray result = uploadResult
                                    .optJSONArray("result");
                            int num = result.length();
                            for (int j = 0; j < num; j++) {
                                JSONObject status = result.optJSONObject(j);
                                // A result {"paperNewScoreID":"88","paperOldScoreID":"5"} sets
                                // synstatus to '88' on the local row with _id 5.
                                ExamDataSyncer.updateSyncStatus(
                                        status.getString("paperNewScoreID"),
                                        status.getString("paperOldScoreID"));
                            }
                        }
                    }


                }
                examDataSyncer.onSyncFinished();
            }
        } catch (Exception e) {
            // A missing key or a non-object entry throws, and this catch abandons the remaining
            // entries along with the onSyncFinished call.
            e.printStackTrace();
        }
    }
}
