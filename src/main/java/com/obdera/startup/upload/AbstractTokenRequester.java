/*
 * Builds a signed token URL and fetches a token through the app's shared Volley queue. The reply
 * must carry code "1", and its paramValue is decoded by RequestCodec into a second JSON object.
 * The token, longtime and timeout from that object are stored via AppPreferences, and then the
 * subclass hook onTokenReceived runs. Failures are only printed or logged, so the hook fires only
 * after a complete, successful parse.
 */
package com.obdera.startup.upload;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.crypto.RequestCodec;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.startup.core.AppPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * token的请求类
 *
 */
public abstract class AbstractTokenRequester {

    /**
     * pkey is the MD5 hex of platformSource, version name, current time, the SSO_PRIVATE_KEY
     * property and the app key, joined in that order. The server has to rebuild the same string,
     * so the order and the values sent must match.
     */
    public static String buildTokenUrl(Context context, String platformSource) {
        String time = DateUtil.formatDateTime(new java.util.Date());
        String version = PackageUtil.getPackageInfo(context).versionName;
        // md5(platformSource+version+date+SSO_PRIVATE_KEY+APPKEY)
        String pkey = Md5Util.md5Utf8Hex(platformSource + version + time + AssetConfig.getInstance().getProperties().getProperty("SSO_PRIVATE_KEY")
                + PhoneUtil.getAppKey(context));
        // The same time and version strings that went into the hash are sent as parameters, so
        // both sides hash the same input.
        Map<String, String> valueMap = new HashMap<String, String>();
        valueMap.put("pkey", pkey);
        valueMap.put("platformSource", platformSource);
        valueMap.put("version", version);
        valueMap.put("time", time);
        // The endpoint is the courseapi property followed by the GET_TOKEN_API path, combined with
        // the parameter map by buildUrl.
        String urlString = AssetConfig.getInstance().getProperties().getProperty("courseapi") + AssetConfig.getInstance().getProperties().getProperty("GET_TOKEN_API");
        String url = StringUtil2.buildUrl(urlString, valueMap);
        return url;
    }

    public void requestToken(Context context, String platformSource) {
        String url = buildTokenUrl(context, platformSource);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String arg0) {
                // 解析json数据
                if (arg0 != null) {
                    // Any parse or decode failure is caught and printed, so nothing is saved and
                    // onTokenReceived is not called.
                    try {
                        JSONObject jsonObj = new JSONObject(arg0);
                        // Replies whose code is not "1" are ignored without a log entry.
                        if ("1".equals(jsonObj.getString("code"))) {
                            String encodedToken = jsonObj.getString("paramValue");
                            // paramValue holds the token data in encoded form; RequestCodec turns
                            // it back into a JSON string.
                            String decodedToken = RequestCodec.decodeRequestData(encodedToken);
                            JSONObject tokenObj = new JSONObject(decodedToken);
                            String token = tokenObj.getString("token");
                            String longtime = tokenObj.getString("longtime");
                            String timeout = tokenObj.getString("timeout");
                            // The token is saved before the hook runs, so onTokenReceived can read
                            // it from preferences.
                            AppPreferences.getInstance().saveToken(token, longtime, timeout);
                            onTokenReceived();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; the request is not retried and the hook is not
                // called.
                Logger.error("TOKEN_API_ERROR", error.toString());
            }
        });
        BaseVolleyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Subclasses act here once a new token has been stored.
     */
    public abstract void onTokenReceived();
}
