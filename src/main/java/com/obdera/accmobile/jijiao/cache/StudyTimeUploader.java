/*
 * Uploads the user's stored study-time record when the device is online and clears it once the
 * server answers with code "1". The constructor queues the POST immediately. The outcome goes to
 * the listener set with setListener, which the handlers read only when the response arrives.
 */
package com.obdera.accmobile.jijiao.cache;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.request.SubjectCallback;
import com.obdera.accmobile.jijiao.service.StudyRecordUtil;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.NetworkUtil;

import java.util.Map;

/**
 * 同步学习时长
 */
public class StudyTimeUploader {
    private SubjectCallback<Map<String, String>> listener;
    /**
     * Kept so that the success handler clears the record for the same user whose data was sent.
     */
    private String userId;
    private final String tag = "UploadTimePoint";

    public StudyTimeUploader(Context context, String uid) {
        userId = uid;
        // The presence check uses the current session user, while the body below is built from the
        // uid argument.
        if (!NetworkUtil.isConnected(context) || !StudyRecordUtil.hasRecord(PageExtra.getUid()))
            return;
        String API = "https://learning.example/MobileApi/JxjyUploadNew/UploadUserTime";
        Uri uri = Uri.parse(API).buildUpon().build();
        XmlPostRequest request = new XmlPostRequest(uri.toString(), successListener, errorListener);
        // The whole record becomes the single XML body string that XmlPostRequest sends.
        request.setParams(new String[]{StudyRecordUtil.getRecordValue(context, uid)});
        BaseApplication.getInstance().addToRequestQueue(request, tag);
    }

    private Response.Listener<Map<String, String>> successListener = new Response.Listener<Map<String, String>>() {

        public void onResponse(Map<String, String> result) {
            String err = result.get("code");
            if ("1".equals(err)) {
                // Clearing happens only on code "1", so a failed or rejected upload leaves the
                // record to be sent by the next uploader.
                StudyRecordUtil.clearRecord(userId);
                if (listener != null) {
                    listener.onSuccess(result);
                }
                Logger.info(tag, "同步学习时长成功");
            } else {
                Logger.error(tag, "同步学习时长失败");
                if (listener != null) {
                    listener.onFailure();
                }
            }
        }
    };

    private Response.ErrorListener errorListener = new Response.ErrorListener() {

        public void onErrorResponse(VolleyError error) {
            Logger.error(tag, "同步学习时长失败");
            if (listener != null) {
                listener.onFailure();
            }
        }
    };

    public void setListener(SubjectCallback<Map<String, String>> listener) {
        this.listener = listener;
    }
}
