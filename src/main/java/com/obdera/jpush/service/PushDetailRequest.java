/*
 * Volley GET request that fetches the detail of one push by its pushID. getUrl builds the address
 * from the "jpushapi" and "JPUSH_MESSAGE_DETAIL" properties plus signed query parameters, and the
 * response JSON counts as success only when its code is 1, its "msgDetail" object then filling a
 * PushDetail. Any other code, a null response or a parse failure becomes a VolleyError for the
 * error listener; a success goes to the listener given to the constructor.
 */
package com.obdera.jpush.service;

import android.content.Context;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.jpush.model.PushDetail;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * jpush详情请求
 *
 */
public class PushDetailRequest extends Request<PushDetail> {
	private Context context;
	private Properties properties;
	private String pushId;
	private Response.Listener<PushDetail> listener;



	@Override
	protected void deliverResponse(PushDetail detail) {
		deliverDetail(detail);
	}

	public PushDetailRequest(Context context, String pushId,
			Response.ErrorListener errorListener, Response.Listener<PushDetail> listener) {
		// getUrl is overridden below to build the real address.
		super(Method.GET, "", errorListener);
		this.context = context;
		this.pushId = pushId;
		this.listener = listener;
		properties = AssetConfig.getInstance().getProperties();
	}

	@Override
	protected Response<PushDetail> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = "";
			if (response != null) {
				jsonString = new String(response.data,
						HttpHeaderParser.parseCharset(response.headers));
			} else {
				return Response.error(new VolleyError("response = null"));
			}
			JSONObject obj = new JSONObject(jsonString);
			int code = obj.optInt("code", 0);
			String msg = obj.optString("msg", "");
			// Code 1 succeeds even without "msgDetail", giving a PushDetail whose strings are null
			// and numbers 0.
			if (code == 1) {
				PushDetail item = new PushDetail();
				JSONObject itemObj = obj.optJSONObject("msgDetail");
				if (itemObj != null) {
					item.fromJson(itemObj);
				}
				return Response.success(item,
						HttpHeaderParser.parseCacheHeaders(response));
			} else {
				return Response.error(new VolleyError("code = " + code
						+ "   msg = " + msg));
			}

		} catch (Exception e) {
			Log.e("test", e.toString());
			return Response.error(new VolleyError("JSON解析逻辑错误"));
		}
	}

	protected void deliverDetail(PushDetail result) {
		if (listener != null) {
			listener.onResponse(result);
		}
	}

	@Override
	public String getUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append(properties.getProperty("jpushapi"));
		builder.append(properties.getProperty("JPUSH_MESSAGE_DETAIL"));
		return StringUtil2.buildUrl(builder.toString(), buildParams());
	}

	private Map<String, String> buildParams() {
		Map<String, String> params = new HashMap<String, String>();
		String platformSource;
		// Tablets send platform source "7", other devices "1".
		if (PhoneUtil.isTablet(context)) {
			platformSource = "7";
			Log.i("test","PlatformConstants.PAD="+platformSource);
		} else {
			platformSource = "1";
			Log.i("test","PlatformConstants.PHONE="+platformSource);
		}
		String version=PhoneUtil.getVersionName(context);
		// Taken fresh on each getUrl call, so every call yields a new time and pkey.
		String time = DateUtil.format(new Date());
		// MD5 hex of pushID, platform source, version name, time and a fixed salt joined with no
		// separators; e.g. pushID "12" on a phone gives the input "121" followed by the version,
		// time and salt.
		String pkey = Md5Util.md5Utf8Hex(pushId
				+ platformSource
				+ version
				+ time
				+ "YOUR_SALT");
		params.put("pkey", pkey);
		params.put("time", time);
		params.put("platformSource", platformSource);
		params.put("version", version);
		params.put("pushID", pushId);
		return params;
	}

}
