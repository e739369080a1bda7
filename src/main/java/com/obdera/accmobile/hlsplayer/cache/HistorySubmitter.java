/*
 * Sends the current user's listening history to the course API. When the server answers with code
 * "1", the local history is marked as synced through HistoryDao. submitPendingHistory loads the
 * recent rows and passes them to submitHistory. submitHistory builds a Volley request, fills its
 * form parameters with the serialized history and an MD5 signature, and queues it under the "SYNC"
 * tag. Results arrive later in the listeners, so submitHistory returns before anything is marked.
 */
package com.obdera.accmobile.hlsplayer.cache;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.course.cache.HistoryDao;
import com.obdera.accmobile.course.entity.History;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交听课历史
 */
public class HistorySubmitter {
    /**
     * Asset configuration that holds the API base address, the interface path and the signing key.
     * It is loaded once in the constructor.
     */
    private Properties properties;
    /**
     * Used only to read the app version name for the request.
     */
    private Context context;

    public HistorySubmitter(Context context) {
        this.context = context;
        properties = AssetConfig.getInstance().getProperties();
    }

    /**
     * 读取待提交的听课历史并在条数大于0时提交
     */
    public void submitPendingHistory() {
        // A null or empty list sends nothing and queues no request.
        List<History> histories = HistoryDao.loadRecent(UserSession.getUserId());
        if (histories != null && histories.size() > 0) {
            submitHistory(histories);
        } else {
            Logger.info("SYNC", "没有听课数据");
        }
    }

    /**
     * 提交听课历史
     */
    public void submitHistory(List<History> histories) {
        // The full endpoint is the "courseapi" base with the interface path appended.
        String url = properties.getProperty("courseapi")
                + properties.getProperty("COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE");
        StringRequestWithBody request = new StringRequestWithBody(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // This log is written for any successful HTTP response, before the body's code is
                // checked.
                Logger.info("TAG", "学习纪录提交成功\n");
                if (StringUtil2.isNotEmpty(response)) {
                    JSONObject json;
                    try {
                        json = new JSONObject(response);
                        String code = json.getString("code");
                        // Only code "1" marks history as synced. Any other code, an empty body or
                        // unparsable JSON leaves it pending for a later submission.
                        if ("1".equals(code)) {
                            HistoryDao.markSynced();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failure only logs, so the local rows keep their unsynced state.
                Logger.error("SYNC", "学习纪录提交失败" + volleyError.toString());
            }
        });
        try {
            // Parameters are put into the map returned by getParams after the request object
            // exists and before it is queued.
            Map<String, String> params = request.getParams();
            String time = DateUtil.formatDateTime(new Date());
            String ltime = AppPreferences.getInstance().getLongtime();
            String token = AppPreferences.getInstance().getToken();
            String json = HistoryDao.toJson(histories);
            String versionName = PhoneUtil.getVersionName(context);
            // The signature input is, in order: history JSON, the platform source "1", version
            // name, timestamp, token, then the configured key. ltime is sent but not signed, and
            // the token is signed but not sent.
            String raw = json + "1" + versionName + time + token + properties.getProperty("PERSONAL_KEY3");
            String pkey = Md5Util.md5Utf8Hex(raw);
            params.put("pkey", pkey);
            params.put("ltime", ltime);
            params.put("time", time);
            params.put("history", json);
            params.put("platformSource", "1");
            params.put("version", versionName);
        } catch (AuthFailureError authFailureError) {
            authFailureError.printStackTrace();
        }
        // Queued under the same "SYNC" tag that the log lines use.
        BaseApplication.getInstance().addToRequestQueue(request, "SYNC");
    }
}
