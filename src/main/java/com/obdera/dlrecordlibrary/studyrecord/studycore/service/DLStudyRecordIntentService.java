/*
 * Uploads one user's saved study segments, either on the IntentService worker thread or
 * synchronously through the static upload method. Segments are grouped by video sign, and each
 * group becomes one batch item under a fresh random GUID. The whole batch is sent as a single JSON
 * string. Local rows are deleted only when the server answers code 1; any other outcome keeps them
 * for a later run.
 */
package com.obdera.dlrecordlibrary.studyrecord.studycore.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.common.GsonHelper;
import com.obdera.dlrecordlibrary.studyrecord.common.RecordClientManager;
import com.obdera.dlrecordlibrary.studyrecord.common.RecordDBManager;
import com.obdera.dlrecordlibrary.studyrecord.common.entity.GuidListItem;
import com.obdera.dlrecordlibrary.studyrecord.common.entity.RecordTimeBean;
import com.obdera.dlrecordlibrary.studyrecord.common.entity.RecordVideoInfoBean;
import com.obdera.dlrecordlibrary.studyrecord.common.entity.ResponseBean;
import com.obdera.dlrecordlibrary.studyrecord.common.entity.VideoSign;
import com.obdera.dlrecordlibrary.studyrecord.studycore.StudyLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 在后台把用户本地保存的学习时间段批量上传，服务端确认后删除已上传的记录
 */
public class DLStudyRecordIntentService extends IntentService {

    public DLStudyRecordIntentService() {
        super("DLStudyRecordIntentService");
    }

    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, DLStudyRecordIntentService.class);
        intent.putExtra("uid", uid);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing intent or an empty uid ends the work without touching the database.
        String uid = intent == null ? null : intent.getStringExtra("uid");
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        upload(uid);
    }

    /**
     * @return 是否有记录被服务端确认
     */
    public static boolean upload(String uid) {
        RecordDBManager db = RecordDBManager.getInstance();
        List<VideoSign> signs = db.getVideoSigns(uid);
        if (signs == null || signs.isEmpty()) {
            return false;
        }
        List<GuidListItem> items = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (VideoSign sign : signs) {
            List<RecordTimeBean> records = db.getStudyRecords(sign);
            // A sign with no stored segments adds neither a batch item nor ids.
            if (records == null || records.isEmpty()) {
                continue;
            }
            // The range end is stored as text and becomes 0 when it is not a valid number, for
            // example null.
            RecordVideoInfoBean video = new RecordVideoInfoBean(uid, sign.getVideoID(), sign.getCwareID(),
                    sign.getDeviceID(), parseLong(sign.getRangeEnd()));
            video.setTimebase(records);
            GuidListItem item = new GuidListItem();
            item.setGuid(UUID.randomUUID().toString());
            item.setStudyVideoJson(video);
            items.add(item);
            // Ids are gathered while the items are built, so only the rows actually sent are
            // deleted; rows saved after this read are not in the list.
            for (RecordTimeBean record : records) {
                ids.add(record.getId());
            }
        }
        if (items.isEmpty()) {
            return false;
        }
        try {
            // blockingFirst waits on the calling thread for the first response, so a caller on the
            // main thread stalls until the server answers.
            ResponseBean response = RecordClientManager.getInstance()
                    .saveBatchRecords(uid, GsonHelper.getInstance().getGson().toJson(items), "1").blockingFirst();
            if (response != null && response.getCode() == 1) {
                db.deleteStudyRecords(ids);
                return true;
            }
        } catch (Exception e) {
            StudyLog.warn("DLStudyRecordIntentService", "upload: " + e.toString());
        }
        return false;
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
