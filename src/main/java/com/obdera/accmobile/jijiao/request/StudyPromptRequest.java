/*
 * Volley GET request that fetches, for one subject, whether it can be examined along with a title
 * and message. The URL is rebuilt in getUrl each time it is read, with a timestamp and an MD5
 * signature over the request values. parseNetworkResponse parses the JSON body and reports the
 * outcome straight to the SubjectCallback, while the raw body is still returned as the Volley
 * result.
 */
package com.obdera.accmobile.jijiao.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.jijiao.preference.JijiaoPreferences;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.entity.SubjectInfo;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学习提示Request
 */
public class StudyPromptRequest extends Request<String> {
    private Context context;
    private Subject subject;
    /**
     * Gets onSuccess or onFailure from parseNetworkResponse based on the body; the error listener
     * passed to super handles Volley errors.
     */
    private SubjectCallback<SubjectInfo> callback;

    public StudyPromptRequest(Context context, Subject subject, SubjectCallback<SubjectInfo> callback,
                              Response.ErrorListener listener) {
        // The URL given here is empty; the one actually requested comes from the overridden
        // getUrl.
        super(Method.GET, "", listener);
        this.context = context;
        this.subject = subject;
        this.callback = callback;
    }

    @Override
    protected void deliverResponse(String response) {
        handleResult(response);
    }

    @Override
    public String getUrl() {
        String uid = PageExtra.getUid();
        Map<String, String> keyMap = new HashMap<>();
        // A fresh timestamp to the second is taken on every call, so each call yields a different
        // URL and signature.
        String time = com.obdera.accmobile.school.util.DateUtils2.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        String userKey = "PKEY_SECRET_PLACEHOLDER";
        String agentId = PageExtra.getAgentID();
        String version = PhoneUtil.getVersionName(context);
        // Falls back to the agent ID last stored in preferences when PageExtra has none.
        if (agentId == null) {
            agentId = JijiaoPreferences.getInstance3().getLastAgentId();
        }
        // pkey is the MD5 hex of the key string followed by agentId, uid, studyId, areaId, version
        // and time, joined with no separators, so changing any value or its order changes the
        // signature.
        String pKey = userKey
                + agentId
                + uid
                + subject.getStudyId()
                + PageExtra.getAreaId() + version + time;
        pKey = Md5Util.md5Hex(pKey);
        keyMap.put("agentID", agentId);
        keyMap.put("areaId", PageExtra.getAreaId());
        keyMap.put("pkey", pKey);
        keyMap.put("platformSource", "1");
        keyMap.put("studyId", subject.getStudyId());
        keyMap.put("time", time);
        keyMap.put("uid", uid);
        keyMap.put("version", version);
        String url = StringUtil2.buildUrl("http://study.example/MobileApi/User/GetUserStudyPrompt", keyMap);
        Logger.log("request", url);
        return url;
    }


    protected void handleResult(String response) {
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String jsonString = "";
        try {
            // The body is decoded with the charset named in the response headers.
            jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            try {
                JSONObject json = new JSONObject(jsonString);
                String code = json.optString("code");
                // Only code "1" counts as success, and the title is read from the key tittle; any
                // other code, a body that is not JSON, or an unknown charset calls onFailure
                // instead.
                if (code.equals("1")) {
                    SubjectInfo data = new SubjectInfo();
                    data.setCanExam(json.optString("canExam"));
                    data.setTitle(json.optString("tittle"));
                    data.setMsg(json.optString("msg"));
                    // The callback runs here on Volley's background thread, not on the thread that
                    // delivers responses.
                    callback.onSuccess(data);

                }else{
                    callback.onFailure();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFailure();
            }
        } catch (UnsupportedEncodingException e) {
            callback.onFailure();
            e.printStackTrace();
        }
        // The raw body is returned as a success whatever the code, so deliverResponse still runs;
        // after a charset failure it receives an empty string.
        return Response.success(jsonString,
                HttpHeaderParser.parseCacheHeaders(response));
    }

}
