/*
 * Sends stored playback records to the server as a POST and reconciles local state with the reply.
 * A success reply whose code is "1" or "-3" deletes the sent rows through RecordDao.deleteUploaded
 * and then calls the callback's onStart. A network error is logged and calls onStop. The records
 * list is held so that, after success, the row ids its tips carry pick out exactly which rows to
 * delete.
 */
package com.obdera.accmobile.newliving.record;

import com.obdera.accmobile.app.stat.AppLogger;
import com.obdera.accmobile.hlsplayer.entity.RecordCware;
import com.obdera.accmobile.newliving.record.dao.RecordDao;
import com.obdera.accmobile.newliving.callback.StartStopCallback;
import com.obdera.framework.log.Logger;
import com.obdera.framework.request.provider.NetProvider;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RecordUploadRequest extends NetProvider {
    /**
     * Each tip in these records carries the _id of its study_cc_action row, which deleteUploaded
     * needs.
     */
    private List<RecordCware> records;
    private StartStopCallback callback;

    public RecordUploadRequest(String reqUrl, Map<String, String> params, List<RecordCware> records, StartStopCallback callback) {
        // 1 = POST
        super(1, reqUrl, params);
        this.records = records;
        this.callback = callback;
    }

    @Override
    public void handleSuccess(String result) {
        Logger.debug("PlayerRecordUtil", "PlayerCcRecordProvider_success~~" + result);
        try {
            JSONObject json = new JSONObject(result);
            String code = json.optString("code");
            // Any other code, or a reply that fails to parse, leaves the rows in the table for a
            // later query, and neither callback method runs.
            if ("1".equals(code) || "-3".equals(code)) {
                RecordDao.deleteUploaded(records);
                if (callback != null) {
                    callback.onStart();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleError(String error) {
        try {
            Logger.debug("PlayerRecordUtil", "PlayerCcRecordProvider_failed~~" + error);
            AppLogger.getInstance().info("accmobile_dlplayer", "上传失败 : \t" + error);
            if (callback != null) {
                callback.onStop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
