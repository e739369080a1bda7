/*
 * Uploads a device-information string as soon as it is constructed: it stores content on the
 * shared REQUEST_PHONE constant, POSTs the signed parameters from AnalysisApi.getParams to the
 * bare URL from getSecondaryUrl, and only logs the server's answer.
 */
package com.obdera.startup.request;

import android.content.Context;

import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.ToastUtil;
import com.obdera.startup.analysis.AnalysisApi;
import com.obdera.startup.analysis.AnalysisRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class PhoneMessageProvider extends BaseProvider {
	private Context context;

	public PhoneMessageProvider(String content, Context context) {
		super(1);
		this.context = context;

		RequestParams requestParams = AnalysisRequest.REQUEST_PHONE;
		requestParams.addParam("content", content);
		String url = AnalysisApi.getInstance().getSecondaryUrl(requestParams);// 提交手机信息
		Map<String, String> params = AnalysisApi.getInstance().getParams(
				requestParams);

		initRequest(url, params);
		enqueue();
	}

	@Override
	public void onSuccess(String res) {
		try {
			JSONObject jsonObject = new JSONObject(res);
			// A reply counts as success only when its code field is the string "1"; a missing code
			// reads as empty and ends in the failure log.
			if ("1".equals(jsonObject.optString("code"))) {
				Logger.info("PhoneMessageProvider", "提交手机信息成功");
			} else {
				Logger.info("PhoneMessageProvider", "提交手机信息失败");
			}
		} catch (JSONException e) {
			Logger.info("PhoneMessageProvider", "提交手机信息失败");
			e.printStackTrace();
		}
	}

	@Override
	public void onError(String res) {
		// Only a transport error shows a toast; a reply that reports failure is only logged.
		ToastUtil.showShort(context, "提交手机信息失败");
		Logger.info("PhoneMessageProvider", "提交手机信息失败");
	}
}
