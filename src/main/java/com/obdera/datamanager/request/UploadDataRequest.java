/*
 * Uploads one stored record to the course API as a signed POST and cleans up after the reply. The
 * URL path and the signing key each come from asset configuration when set, and otherwise from
 * fixed defaults. The record's data is sent under a field name chosen by its type. A reply code of
 * 1 or -3 deletes the record's row, runs the type's callback and sends 1001 to the handler. A -6
 * triggers a token refresh and a limited re-upload, and a network error sends 1003 and keeps the
 * row.
 */
package com.obdera.datamanager.request;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.datamanager.DataCallback;
import com.obdera.datamanager.DataCallbackManager;
import com.obdera.datamanager.config.SaltProvider;
import com.obdera.datamanager.data.AnalysisPrefs;
import com.obdera.datamanager.data.UploadRecord;
import com.obdera.datamanager.db.UploadDataDao;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.startup.upload.AbstractTokenRequester;

import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadDataRequest {
    /**
     * handler may be null, in which case no status messages are sent.
     */
    public Handler handler;
    public UploadRecord record;
    private final int successCode = 1;
    private final int retryCode = -6;
    /**
     * Counts -6 replies for this instance and is reset to 0 on success.
     */
    private int retryCount = 0;

    public UploadDataRequest(UploadRecord r, Handler handler) {
        super();
        this.record = r;
        this.handler = handler;
    }

    public void upload() {
        String url;
        String uPath = AssetConfig.getInstance().getProperty2("UPLOAD_DATA_API");
        // An empty or missing UPLOAD_DATA_API value falls back to the default save path; either
        // path is appended to the courseapi property.
        if (!TextUtils.isEmpty(uPath)) {
            url = AssetConfig.getInstance().getProperty2("courseapi")
                    + uPath;
        } else {
            url = AssetConfig.getInstance().getProperty2("courseapi")
                    + "/mapi/classroom/versionm/record/saveBatchMessage";
        }
        StringRequestWithBody request = new StringRequestWithBody(Request.Method.POST,
                url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            private void handleResponse(String response) {
                Logger.info("UploadDataRequest", response);
                // Qualified call to the outer method; without UploadDataRequest.this this inner
                // method would call itself.
                UploadDataRequest.this.handleResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.info("UploadDataRequest", "error:" + error.toString());
                if (handler != null) {
                    handler.sendEmptyMessage(1003);
                }
            }
        });
        try {
            Map<String, String> params = request
                    .getParams();
            String time = DateUtil
                    .formatDateTime(new Date());
            String type = record.getType();
            String platFormSource = AnalysisPrefs
                    .getInstance().getPlatformSource();
            String saveKey = AssetConfig.getInstance().getProperty2("SAVE_KEY");
            String serverKey = AnalysisPrefs.getInstance()
                    .getServerKey();
            String version = AnalysisPrefs.getInstance()
                    .getVersion();
            // SAVE_KEY from asset configuration overrides the salt; only when it is empty does the
            // domain-based salt from SaltProvider apply.
            if (TextUtils.isEmpty(saveKey)) {
                saveKey = SaltProvider.getSalt();
            }
            // MD5 hex over uid, platform source, version, time, type, guid, key and server key, in
            // this order with no separators. time and type are computed once, so the signed values
            // equal the ones sent as parameters.
            String pkey = Md5Util.md5Utf8Hex(record
                    .getUserID()
                    + platFormSource
                    + version
                    + time
                    + type
                    + record.getGuid()
                    + saveKey
                    + serverKey);
            params.put("appkey",
                    AnalysisPrefs.getInstance().getAppkey());
            params.put("guid", record.getGuid());
            params.put("ltime", AnalysisPrefs.getInstance()
                    .getLtime());
            params.put("online", record.getOnline());
            params.put("platformSource", platFormSource);
            params.put("pkey", pkey);
            params.put("uid", record.getUserID());
            params.put("userID", record.getUserID());
            params.put("version", version);
            params.put("time", time);
            params.put("type", type);
            // Data field by type: "qz" sends paperScores, "cware" sends studyKcjyTime and
            // "cwareNew" sends studyVideoJson. Any other type sends the request without the
            // record's data.
            if (type.equals("qz")) {
                params.put("paperScores", record.getData());
            } else if (type.equals("cware")) {
                params.put("studyKcjyTime", record.getData());
            } else if (type.equals("cwareNew")) {// 新版的视频学习记录
                params.put("studyVideoJson", record.getData());
            }
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        // Queued even if getParams threw, in which case the parameters may be only partly filled.
        BaseVolleyApplication.getInstance().getRequestQueue().add(request);
    }

    /**
     * 处理上传结果，成功后删除本地记录，需要重新获取令牌时重试
     *
     * @param response
     */
    private void handleResponse(String response) {
        // An empty reply is ignored, leaving the row stored and the handler unnotified.
        if (StringUtil2.isNotEmpty(response)) {
            try {
                // A missing or non-numeric code throws NumberFormatException, which is caught
                // below.
                int code = Integer.parseInt(new JSONObject(response)
                        .optString("code"));
                if (code == successCode || code == -3) {
                    // Only this record's own guid is deleted, so once that succeeds a later
                    // queryAll no longer returns it.
                    UploadDataDao.deleteByGuid(record.getGuid());
                    DataCallback callback = DataCallbackManager.getInstance().getCallback(
                            record.getType());
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 1001;
                        handler.sendMessage(msg);
                    }
                    retryCount = 0;
                } else if (code == retryCode) {
                    retryCount++;
                    new AbstractTokenRequester() {
                        @Override
                        public void onTokenReceived() {
                            // retryCount rises before this check: the first two -6 replies each
                            // trigger one more upload, and the third only fetches a token, so one
                            // record gets at most three attempts. Replies with other codes do
                            // nothing.
                            if (retryCount < 3) {
                                upload();
                            }
                        }
                    }
                            .requestToken(
                                    BaseVolleyApplication.context,
                                    AnalysisPrefs.getInstance()
                                            .getPlatformSource());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }
}
