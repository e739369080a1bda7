/*
 * Sends the given URL and parameters, then reports the server's "msg" text through a
 * ResultCallback: to onSuccess when "code" is "1", and to onError otherwise or when the transport
 * fails. setCallback must be called before sending, since both handlers use the callback directly.
 */
package com.obdera.accmobile.personal.network;

import android.text.TextUtils;

import com.obdera.accmobile.personal.util.ResultCallback;
import com.obdera.framework.request.provider.NetProvider;

import java.util.Map;

import org.json.JSONObject;

public class MessageRequest extends NetProvider {

	public MessageRequest(String url, Map<String, String> params) {
		super(1, url, params);
	}

	private ResultCallback<String> callback;

	public void setCallback(ResultCallback<String> cb) {
		callback = cb;
	}

	@Override
	public void handleSuccess(String response) {
		if (TextUtils.isEmpty(response)) {
			return;
		}
		// Malformed JSON is only printed and makes no callback.
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				String code = jsonObject.optString("code");
				String msg = jsonObject.optString("msg");
				if ("1".equals(code)) {
					callback.onSuccess(msg);
				} else {
					callback.onError(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void handleError(String errorMsg) {
		callback.onError(errorMsg);
	}

}
