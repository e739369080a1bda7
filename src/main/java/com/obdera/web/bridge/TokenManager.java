/*
 * Obtains an app authentication token from the course API, stores it in AppPreferences, and then
 * starts local data loading and the intercept-list sync. ensureToken is the entry point: with a
 * stored token it starts that work at once, and otherwise it calls requestToken and starts the
 * work only from the success callback. requestToken sends a Volley request to the URL signed by
 * buildTokenUrl, decodes the reply and saves the token before notifying the caller.
 */
package com.obdera.web.bridge;

import android.content.Context;
import android.text.TextUtils;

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
import com.obdera.web.data.DataLoader;
import com.obdera.web.x5intercept.X5InterceptProvider;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App认证Token管理器
 */
public class TokenManager {

	// 获取Token
	public static void ensureToken() {
		// An empty or null token triggers a network fetch; if that fetch fails, nothing else is
		// loaded.
		String token = AppPreferences.getInstance().getToken();
		if (TextUtils.isEmpty(token)) {
			requestToken(BaseVolleyApplication.context, new TokenCallback() {
				// onSuccess runs after saveToken, so buildSignedUrl here reads the freshly stored
				// token and longtime.
				@Override
				public void onSuccess() {

					// 拿到token之后，加载本地模块
					new DataLoader().load();
					// 之后就把需要拦截的东西放在数据库中
					new X5InterceptProvider(X5InterceptProvider.buildSignedUrl()).send();
				}
			});

		}else{
			// 如果拿到的token不为空，就加载本地模块
			new DataLoader().load();
			//之后就把需要拦截的东西放在数据库中
			new X5InterceptProvider(X5InterceptProvider.buildSignedUrl()).send();
		}
	}

	// 申请Token
	public static void requestToken(Context context, final TokenCallback callback) {
		String requestUrl = buildTokenUrl(context);
		Logger.info("request", requestUrl);
		StringRequest request = new StringRequest(requestUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						parseResponse(response);
					}

					public void parseResponse(String response) {
						if (response != null) {
							JSONObject json;
							try {
								json = new JSONObject(response);
								// Only code "1" is handled: RequestCodec decodes paramValue into
								// JSON holding token, longtime and timeout, and the three are
								// saved together. Any other code ends without calling the
								// callback.
								if ("1".equals(json.getString("code"))) {
									String paramValue = json.getString("paramValue");
									String tokenResult = RequestCodec.decodeRequestData(paramValue);
									JSONObject jsonbb = new JSONObject(tokenResult);
									String token = jsonbb.getString("token");
									String longTime = jsonbb.getString("longtime");
									String timeout = jsonbb.getString("timeout");
									AppPreferences.getInstance().saveToken(token, longTime, timeout);
									if (callback != null) {// 回调通知上层
										callback.onSuccess();
									}
								}
							} catch (JSONException e) {
								// Parse and decode errors are printed and swallowed, so the
								// callback is not notified.
								e.printStackTrace();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors are logged and passed to notifyFailure, which does
						// nothing.
						Logger.error("TOKEN_API_ERROR", error.toString());
					if(callback != null){
						callback.notifyFailure();
					}
					}
				});
		BaseVolleyApplication.getInstance().addToRequestQueue(request);
	}

	// 构建Token URL
	public static String buildTokenUrl(Context context) {
		// pkey is the MD5 of "1" (the platformSource value), version, time, the SSO_PRIVATE_KEY
		// property and appKey, in that order; changing the order or the time format changes the
		// digest.
		String time = DateUtil.formatDateTime(new Date());
		String version = PackageUtil.getPackageInfo(context).versionName;
		String appKey = PhoneUtil.getAppKey(context);
		String pkey = Md5Util.md5Utf8Hex("1" + version + time
				+ AssetConfig.getInstance().getProperties().getProperty("SSO_PRIVATE_KEY") + appKey);
		Map<String, String> params = new HashMap<>();
		params.put("pkey", pkey);
		params.put("platformSource", "1");
		params.put("version", version);
		params.put("time", time);
		params.put("appkey", appKey);
		return StringUtil2.appendParams(AssetConfig.getInstance().getProperties().getProperty("courseapi")
				+ AssetConfig.getInstance().getProperties().getProperty("GET_TOKEN_API"), params);
	}

	/** 回调接口 */
	public abstract static class TokenCallback {
		public abstract void onSuccess();

		private void notifyFailure() {
			// 默认为空不执行任何操作

		}
	}
}
