/*
 * Fetches a login token from the course API and saves it to AppPreferences. buildTokenUrl signs
 * the request with an MD5 pkey over fixed and time-dependent fields, and requestToken queues it on
 * the shared Volley queue. On a response with code "1", the DES-encoded paramValue is decoded
 * through RequestCodec and parsed as JSON. Its token, longtime and timeout are then written
 * together through saveToken; other outcomes are only logged or ignored.
 */
package com.obdera.framework.dialog;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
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

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenFetcher {
	/**
	 * 构建获取token请求url
	 * @param mcontext
	 * @return
	 */
	private static String buildTokenUrl(Context mcontext) {
		Date curDate = new Date();
		// The same formatted time goes into both the signature and the "time" parameter, so the
		// two always match.
		String time = DateUtil.formatDateTime(curDate);
		PackageInfo pckInfo = PackageUtil.getPackageInfo(mcontext);
		String version = pckInfo.versionName;
		String appKey = PhoneUtil.getAppKey(mcontext);
		// pkey is the UTF-8 MD5 hex of "1", version, time, the SSO_PRIVATE_KEY property and the
		// app key, joined in that order. The leading "1" equals the platformSource value sent
		// alongside.
		String pkey = Md5Util.md5Utf8Hex("1" + version + time
				+ AssetConfig.getInstance().getProperties().getProperty("SSO_PRIVATE_KEY")
				+ appKey);
		Map<String, String> params = new HashMap<String, String>();
		params.put("pkey", pkey);
		params.put("platformSource", "1");
		params.put("version", version);
		params.put("time", time);
		// The endpoint is the courseapi property followed by GET_TOKEN_API, with the four
		// parameters added by buildUrl.
		return StringUtil2.buildUrl(
				AssetConfig.getInstance().getProperties().getProperty("courseapi")
						+ AssetConfig.getInstance().getProperties()
								.getProperty("GET_TOKEN_API"), params);
	}

	/**
	 * 获取token请求
	 * @param mcontext
	 */
	public static void requestToken(Context mcontext) {
		final String url = buildTokenUrl(mcontext);
		Logger.info("request", url);
		StringRequest request = new StringRequest(url,
				new Listener<String>() {
					@Override
					public void onResponse(String response) {
						parseResponse(response);
					}

					public void parseResponse(String newdata) {
						if (newdata != null) {
							try {
								JSONObject obj = new JSONObject(newdata);
								// Only code "1" leads to saving; any other code leaves stored
								// values untouched.
								if ("1".equals(obj.optString("code"))) {
									String paramValue = obj
											.optString("paramValue");
									// decodeRequestData gives an empty string on failure; parsing
									// that throws JSONException, which is caught, so nothing is
									// saved.
									paramValue = RequestCodec
											.decodeRequestData(paramValue);
									JSONObject paramJsonValue = new JSONObject(
											paramValue);
									// optString gives an empty string for a missing field, so a
									// response missing these fields stores empty values over the
									// old ones.
									String token = paramJsonValue.optString("token");
									String longtime = paramJsonValue.optString("longtime");
									String timeout = paramJsonValue.optString("timeout");
									// 保存token
									AppPreferences.getInstance().saveToken(
											token, longtime , timeout);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors are only logged, and the stored token is kept.
						Logger.error("TOKEN_API_ERROR", error.toString());
					}
				});
		BaseVolleyApplication.getInstance().addToRequestQueue(request);
	}
}
