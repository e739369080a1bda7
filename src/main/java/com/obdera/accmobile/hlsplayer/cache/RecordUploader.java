/*
 * Packs the current user's study records into one JSON upload record and hands it to
 * UploadManager. It then deletes the packed rows locally so they are not packed again.
 */
package com.obdera.accmobile.hlsplayer.cache;

import android.content.Context;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.event.AppEventLogger;
import com.obdera.datamanager.UploadManager;
import com.obdera.datamanager.data.UploadRecord;
import com.obdera.datamanager.config.RandomIdGenerator;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

/**
 * 将听课记录添加进上传列表
 */
public class RecordUploader {
    private Context context;

    public RecordUploader(Context context) {
        this.context = context;
    }

    /**
     * 上传听课记录
     */
    public void uploadRecords(boolean isCwareOnline) {
        // The unique device id is passed as the second argument, and StudyRecordJson derives the
        // ten-character deviceID from it.
        String data = StudyRecordJson.buildStudyJson(UserSession.getUserId(), PhoneUtil.getUniqueDeviceId(context));
        Logger.debug("SYNC", "save cware kcjy time\n");
        // An empty string means no user id, no rows or a build error. In that case nothing is
        // queued or deleted.
        if (StringUtil2.isEmpty(data)) {
            Logger.warn("SYNC", UserSession.getUserId() + "的听课记录为空");
            return;
        }
        UploadRecord record = new UploadRecord();
        record.setGuid(new RandomIdGenerator().generate());
        record.setType("cwareNew");
        record.setUserID(UserSession.getUserId());
        // The online flag is stored as "1" or "0".
        record.setOnline(isCwareOnline ? "1" : "0");
        record.setData(data);
        Logger.verbose("SYNC", data);
        UploadManager.getInstance().saveRecord(record);

        AppEventLogger.getInstance().logEvent("上传学习记录", data);
        // Deletion follows saveRecord, so rows are removed only after their data has been handed
        // to the upload queue.
        StudyRecordJson.deleteOldRecords(UserSession.getUserId());

    }
}
