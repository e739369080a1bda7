/*
 * Sends one GET request to the upgrade endpoint through the application's Volley queue and reports
 * the result to an UpdateCallback. The query carries the app key, the installed version name, the
 * user id, a formatted timestamp, and an MD5 hex digest of version plus timestamp plus a fixed
 * suffix. A response whose code is "1" is parsed into UpdateInfo; any other code, an unparsable
 * body or a network error ends in onFailure.
 */
package com.obdera.startup.update;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新请求器
 */
public class UpdateRequester {

    private final String url = "http://manage.mobile.example/analysisApi/upgrade/constraintUpgradeNew.shtm";

    public void requestUpdate(String userId, final UpdateCallback callback) {
	// 加密时间戳验证
	String time = DateUtil.formatDateTime(new Date());
	String appVersion = PhoneUtil.getVersionName(BaseVolleyApplication.appContext);
	// The digest joins version, time and suffix in that order, and the same time string is also
	// sent as the time parameter, so both must come from this one timestamp.
	String pkey = Md5Util.md5Utf8Hex(appVersion + time + "YOUR_PKEY_SALT");

	Map<String, String> params = new HashMap<>();
	params.put("appkey", PhoneUtil.getAppKey(BaseVolleyApplication.appContext));
	params.put("pkey", pkey);
	params.put("time", time);
	params.put("uid", userId);
	params.put("versioncode", appVersion);
	String url2 = StringUtil2.appendParams(url, params);

	StringRequest request = new StringRequest(Request.Method.GET, url2, new Response.Listener<String>() {
	    @Override
	    public void onResponse(String responseStr) {
		parseResponse(responseStr);
	    }

	    private void parseResponse(String responseStr) {
		try {
		    JSONObject obj = new JSONObject(responseStr);
		    // A missing code gives an empty string, so a body without code is reported as a
		    // failure.
		    if (obj.optString("code").equals("1")) {
			UpdateInfo info = UpdateInfoParser.parse(obj);
			callback.onSuccess(info);
		    } else {
			callback.onFailure();
		    }
		} catch (JSONException e) {
		    e.printStackTrace();
		    callback.onFailure();
		}
	    }

	}, new Response.ErrorListener() {
	    @Override
	    public void onErrorResponse(VolleyError e) {
		callback.onFailure();
	    }
	});

	BaseVolleyApplication.getInstance().addToRequestQueue(request);
    }

}
