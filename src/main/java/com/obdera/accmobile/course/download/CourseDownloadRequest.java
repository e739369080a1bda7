/*
 * Volley request that fetches course download information as JSON for one courseware ID. The URL
 * is not fixed when the request is built: getUrl joins two configured properties and appends a
 * newly signed parameter set from buildParams on every call. Volley passes the reply body to
 * parseNetworkResponse, which decodes it into a JSONObject. deliverResponse then forwards that
 * object, possibly null, to the listener given to the constructor.
 */
package com.obdera.accmobile.course.download;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONObject;

/**
 * 课程下载请求
 */
public class CourseDownloadRequest extends Request<JSONObject> {

    /**
     * Courseware ID, sent as the cwID parameter and also part of the signed string.
     */
    private String cwID;
    /**
     * Version value, sent as the version parameter and also part of the signed string.
     */
    private String version;

    private Response.Listener<JSONObject> listener;

    public CourseDownloadRequest(String version, String cwID,
                                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The superclass gets an empty URL; the address actually used always comes from the
        // overridden getUrl.
        super(Method.GET, "", errorListener);
        this.cwID = cwID;
        this.version = version;
        this.listener = listener;
    }

    private Map<String, String> buildParams() {
        String userId = UserSession.getUserId();
        String format = DateUtil.formatDateTime(new Date());
        // The signed string is userId, cwID, the platform value "1", version, the formatted time,
        // the token and the private key, joined in that order. The token and private key only
        // enter this hash and are never sent as parameters.
        String sb = userId +
                cwID +
                "1" +
                version +
                format +
                AppPreferences.getInstance2().getToken() + AppPreferences.getInstance2().getPreferencePrivateKey();
        String pkey = Md5Util.md5Utf8Hex(sb);
        Map<String, String> params = new HashMap<String, String>();
        // The time value is the same formatted string that went into the hash, which is why format
        // is computed once and reused.
        params.put("time", format);
        params.put("userID", userId);
        params.put("cwID", cwID);
        params.put("pkey", pkey);
        params.put("version", version);
        params.put("ltime", AppPreferences.getInstance2().getLongtime());
        params.put("platformSource", "1");
        // A random long is added, so two URLs built within the same formatted time usually still
        // differ.
        params.put("random", String.valueOf(new Random().nextLong()));
        return params;
    }

    /**
     * 将JSON字符串转换成JSONObject
     *
     * @param jsonData JSON数据
     * @return JSONObject JSON对象，解析失败时为null
     */
    private JSONObject parseJson(String jsonData) {
        // Returns null instead of throwing when the text is not valid JSON, after printing the
        // stack trace.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    protected void notifyListener(JSONObject response) {
        // With a null listener the result is dropped without notice.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        notifyListener(response);
    }

    @Override
    public String getUrl() {
        Properties properties = AssetConfig.getInstance().getProperties();
        // Every call rebuilds the parameters, so time, pkey and random can differ between two
        // calls on the same request.
        String url = properties.getProperty("courseapi") + properties.getProperty("COURSE_DOWNLOAD_URL");
        return StringUtil2.appendParams(url, buildParams());
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            JSONObject jsonObject = null;
            if (response != null) {
                // The body bytes are decoded with the charset named in the response headers.
                String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                jsonObject = parseJson(res);
            }
            // A body that is not valid JSON still gives a success carrying a null object. Only
            // exceptions thrown in this block, such as an unsupported charset, become a
            // VolleyError.
            return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new VolleyError(e));
        }
    }

}
