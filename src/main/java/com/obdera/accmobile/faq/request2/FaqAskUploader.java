/*
 * Submits a user's question. The constructor stores the question on every FaqUploadType constant
 * and picks the endpoint from the ask type: 0 or 1 is a plain question, 2 is video and 3 is an
 * exam question. It then builds a POST request whose parameters come from that type, and registers
 * itself as the request's listener. submit() queues the request. The reply is reduced to a code
 * and msg map for the ResultCallback, so setCallback must be called before a response can arrive.
 * A code of "1" also records a tracking event.
 */
package com.obdera.accmobile.faq.request2;

import android.content.Context;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.faq.ask.ResultCallback;
import com.obdera.accmobile.faq.entity.FaqAskChapter;
import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.faq.request.FaqRequestBuilder;
import com.obdera.accmobile.faq.request.FaqUploadType;
import com.obdera.agent.UserTrackingAgent;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.request.provider.volley.JsonPostRequest;
import com.obdera.framework.request.provider.volley.ProviderCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问上传提交
 *
 */
public class FaqAskUploader implements ProviderCallback {
	private FaqAskInfo faqAskInfo;
	// 回调接口
	private ResultCallback<Map<String, String>> callback;
	private FaqRequestBuilder urlBuilder = new FaqRequestBuilder();
	JsonPostRequest request;
	private RequestParams uploadType;

	public FaqAskUploader(Context context, FaqAskInfo faqAskInfo) {
		this.faqAskInfo = faqAskInfo;
		// 各上传类型生成请求参数时读取提问信息
		for (FaqUploadType type : FaqUploadType.values()) {
			// The constants are shared, so the most recently constructed uploader decides the
			// faqAskInfo that every constant reads.
			type.faqAskInfo = faqAskInfo;
		}
		if (1 == faqAskInfo.getAskType() || faqAskInfo.getAskType() == 0) {
			uploadType = FaqUploadType.UPLOAD_FAQ;
			LogUtil.debug(">>>>>>>>>>提问 Request URL = " + urlBuilder.getUploadUrl(uploadType));
			// The anonymous subclass makes the request take its form fields from the builder for
			// the chosen upload type.
			request = new JsonPostRequest(urlBuilder.getUploadUrl(uploadType)) {
				@Override
				public Map<String, String> buildParams() {
					return urlBuilder.getParams(uploadType);
				}
			};
		} else if (2 == faqAskInfo.getAskType()) {
			uploadType = FaqUploadType.UPLOAD_FAQ_VEDIO;
			LogUtil.debug(">>>>>>>>>>提问 Request URL = " + urlBuilder.getUploadUrl(uploadType));
			request = new JsonPostRequest(urlBuilder.getUploadUrl(uploadType)) {
				@Override
				public Map<String, String> buildParams() {
					return urlBuilder.getParams(uploadType);
				}
			};
		} else if (3 == faqAskInfo.getAskType()) {
			uploadType = FaqUploadType.UPLOAD_FAQ_EXAM;
			LogUtil.debug(">>>>>>>>>>提问 Request URL = " + urlBuilder.getUploadUrl(uploadType));
			request = new JsonPostRequest(urlBuilder.getUploadUrl(uploadType)) {
				@Override
				public Map<String, String> buildParams() {
					return urlBuilder.getParams(uploadType);
				}
			};
		} else {
			// Any other ask type leaves request null and skips the listener registration below.
			return;
		}
		request.setListener(this);
	}

	/**
	 * Sends a tracking event, using the chapter and page number when a chapter is set and empty
	 * strings otherwise. Exceptions are printed and swallowed, so a tracking failure never stops
	 * onSuccess from reaching the callback.
	 */
	private void logChapterStat(FaqAskChapter faqAskChapter) {
		try {
			if (faqAskChapter != null) {
				UserTrackingAgent.recordFaq(UserSession.getUid(), faqAskInfo.getAskType() + "", faqAskChapter.getChapterNum(),
						faqAskChapter.getPageNum(), "", faqAskInfo.getBoardID(), faqAskInfo.getFloorNumber());
			} else {
				UserTrackingAgent.recordFaq(UserSession.getUid(), faqAskInfo.getAskType() + "", "", "", "", faqAskInfo.getBoardID(),
						faqAskInfo.getFloorNumber());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queues whatever request the constructor built for the ask type.
	 */
	public void submit() {
		BaseVolleyApplication.getInstance().addToRequestQueue(request);
	}

	public void setCallback(ResultCallback<Map<String, String>> callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(String response) {
		LogUtil.info(">>>>>>>>提问成功返回 netSuccessCallBack response = " + response);
		try {
			Map<String, String> data = new HashMap<String, String>();
			// A body that is not JSON goes to onFailure. Keys that are missing become empty
			// strings through optString.
			JSONObject jsonObj = new JSONObject(response);
			String code = jsonObj.optString("code");
			data.put("code", code);
			// 1 表示提问成功
			if ("1".equals(code)) {
				logChapterStat(faqAskInfo.getFaqChapter());
				// On success, msg carries the server's answerHours value instead of a message.
				data.put("msg", jsonObj.optString("answerHours"));
			} else {
				data.put("msg", jsonObj.optString("msg"));
			}
			callback.onSuccess(data);
		} catch (JSONException e) {
			callback.onFailure();
		}
	}

	@Override
	public void onError(String response) {
		// Network errors are reported through callback.onSuccess with code "-108" and the raw
		// error text as msg. Callers therefore have to check the code; onFailure is not called
		// here.
		LogUtil.debug(">>>>>>>>提问失败返回 netFailCallBack response = " + response);
		Map<String, String> data = new HashMap<String, String>();
		data.put("code", "-108");
		data.put("msg", response);
		callback.onSuccess(data);
	}
}
