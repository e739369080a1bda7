/*
 * Sends a request to add or remove a favourite and turns the server reply into one
 * CollectCallback.onResult(success, message) call. The callback must be set before the reply
 * arrives; when none is set, the result is dropped silently.
 */
package com.obdera.accmobile.taxrule.collect;

import com.obdera.framework.request.provider.NetProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectRequest extends NetProvider {

	private CollectCallback callback;

	public CollectRequest(String url) {
		super(0, url, null);
	}

	public void setCallback(CollectCallback c) {
		this.callback = c;
	}

	@Override
	public void handleSuccess(String succ) {

		try {
			JSONObject object = new JSONObject(succ);
			int code = Integer.valueOf(object.optString("code"));
			String msg = object.optString("msg");
			// Code 1 means success; the message shown depends on whether the server message
			// contains "取消", so one handler reports both adding and removing.
			if (code == 1) {
				if (null != callback) {
					if (msg.contains("取消")) {
						callback.onResult(true, "取消收藏成功");
					} else {
						callback.onResult(true, "收藏成功");
					}
				}
			} else {
				if (null != callback) {
					callback.onResult(false, msg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (null != callback) {
				callback.onResult(false, "解析数据异常，收藏失败");
			}
		}
	}

	@Override
	public void handleError(String err) {
		if (null != callback) {
			callback.onResult(false, err);
		}
	}

	//收藏后的回调就是结果的监听
	public interface CollectCallback {
		public void onResult(boolean isSuccess, String msg);
	}

}
