/*
 * Sends one batch upload to the course API: the record's data goes out as guidList with an MD5
 * signature, and the guids array lists the local rows it covers. On code "1" or "-3" those rows
 * are deleted, the callback registered for the record's type is told and the handler gets 1001. On
 * "-6" a new token is requested and the upload repeats a limited number of times. A network error
 * sends 1003 and leaves the rows stored.
 */
package com.obdera.datamanager.request;

import android.os.Handler;
import android.os.Message;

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

public class BatchUploadRequest {
    private Handler handler;
    private UploadRecord record;
    /**
     * Counts "-6" replies for this instance; it is cleared on success and caps the number of
     * re-uploads.
     */
    private int retryCount = 0;
    private String[] guids;

    public BatchUploadRequest(Handler handler2, String[] guids2, UploadRecord record2) {
        super();
        this.record = record2;
        this.handler = handler2;
        this.guids = guids2;
    }

    public void upload() {
        // The endpoint is the courseapi property followed by a fixed batch path.
        String url = AssetConfig.getInstance().getProperty2("courseapi")
                + "/mapi/classroom/versionm/record/saveBatchMessageB";
        StringRequestWithBody request = new StringRequestWithBody(Request.Method.POST,
                url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((String) response);
            }

            private void handleResponse(String response) {
                Logger.info("UploadDataRequest", response);
                // Qualified with BatchUploadRequest.this because this inner method has the same
                // name; an unqualified call would call itself.
                BatchUploadRequest.this.handleResponse(response);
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
            // Parameters go into the map returned by getParams after the request is built and
            // before it is queued.
            Map<String, String> params = request
                    .getParams();
            String time = DateUtil
                    .formatDateTime(new Date());
            String type = record.getType();
            String platFormSource = AnalysisPrefs
                    .getInstance().getPlatformSource();
            String serverKey = AnalysisPrefs.getInstance()
                    .getServerKey();
            String version = AnalysisPrefs.getInstance()
                    .getVersion();
            // The signature is the MD5 hex of uid, platform source, version, time, type, salt and
            // server key, joined in that order with no separator. Unlike the single upload it
            // leaves out the guid. time is computed once, so the signed value equals the time
            // parameter sent.
            String pkey = Md5Util
                    .md5Utf8Hex(record.getUserID()
                            + platFormSource + version + time + type
                            + SaltProvider.getSalt() + serverKey);
            params.put("ltime", AnalysisPrefs.getInstance()
                    .getLtime());
            params.put("guidList", record.getData());
            params.put("online", record.getOnline());
            params.put("pkey", pkey);
            params.put("platformSource", platFormSource);
            params.put("time", time);
            params.put("type", record.getType());
            params.put("uid", record.getUserID());
            params.put("userID", record.getUserID());
            params.put("version", version);
            Logger.info("UploadDataRequest", StringUtil2.buildUrl(url, params));
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        // The request is queued even when filling the parameters threw AuthFailureError.
        BaseVolleyApplication.getInstance().getRequestQueue().add(request);
    }

    private void handleResponse(String response) {
        if (StringUtil2.isNotEmpty(response)) {
            try {
                JSONObject object = new JSONObject(response);
                String code = object.optString("code");
                if (code.equals("1") || code.equals("-3")) {
                    // An empty array deletes nothing, but the callback and handler steps below
                    // still run.
                    if (guids.length > 0) {
                        for (String str : guids) {
                            UploadDataDao.deleteByGuid(str);
                        }
                    }
                    DataCallback callback = DataCallbackManager
                            .getInstance().getCallback(record.getType());
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 1001;
                        handler.sendMessage(msg);
                    }
                    retryCount = 0;
                } else if (code.equals("-6")) {
                    retryCount++;
                    new AbstractTokenRequester() {
                        @Override
                        public void onTokenReceived() {
                            // retryCount is raised before this check: the first and second "-6"
                            // each lead to one more upload, while the third only fetches a token,
                            // so at most three attempts are made. Any other code, or a reply that
                            // does not parse, leaves the rows stored and sends nothing to the
                            // handler.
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
            }
        }
    }
}
