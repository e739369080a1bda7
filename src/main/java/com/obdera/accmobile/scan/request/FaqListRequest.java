/*
 * Fetches a page of FAQ entries for either a question (type "0") or a knowledge point (type "1")
 * and reports the outcome to a LoadResponseListener. The constructor picks the endpoint and keeps
 * the matching question or point. send then signs the parameters for that same type and queues the
 * request on the application's Volley queue. The response handler calls parseFaqList, which stores
 * faqList and resultCode in fields that the handler copies into the Message: what 0 with the list
 * and the numeric code, -1 when parsing fails, -2 on a network error.
 */
package com.obdera.accmobile.scan.request;

import android.content.Context;
import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.scan.callback.LoadResponseListener;
import com.obdera.accmobile.scan.entity.ScanFaq;
import com.obdera.accmobile.scan.entity.ScanPoint;
import com.obdera.accmobile.scan.entity.ScanQuestion;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.crypto.Md5Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaqListRequest {
	private LoadResponseListener listener;
	/**
	 * Only "0" and "1" are handled. Any other value leaves url, question and point unset and puts
	 * a null pkey into the parameters.
	 */
	public String type;
	/**
	 * Holds the server code parsed as an int and is kept across calls. If the code is not an
	 * integer, the earlier value (0 at first) remains.
	 */
	private int resultCode;
	private ScanQuestion question;
	private ScanPoint point;
	private String startIndex;
	private String endIndex;
	/**
	 * Assigned only when the response holds a non-empty array, so it can still be null after a
	 * successful parse.
	 */
	private ArrayList<ScanFaq> faqList;
	private Context context;
	private String url;

	public FaqListRequest(Context context, String type, ScanQuestion question,
			ScanPoint point, String startIndex, String endIndex,
			LoadResponseListener listener) {
		this.type = type;
		if ("0".equals(type)) {
			url = AssetConfig.getInstance().getProperties()
					.getProperty("examapi")
					+ AssetConfig.getInstance().getProperties()
							.getProperty("SCAN_QUESTION_FAQ_LIST");
			this.question = question;
		} else if ("1".equals(type)) {
			url = AssetConfig.getInstance().getProperties()
					.getProperty("examapi")
					+ AssetConfig.getInstance().getProperties()
							.getProperty("SCAN_POINT_FAQ_LIST");
			this.point = point;
		}

		this.startIndex = startIndex;
		this.endIndex = endIndex;
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Succeeds only for code "1" or "2" with an EssentialFaqList array present. An empty array
	 * still counts as success but leaves faqList untouched. Any other code, a missing array or
	 * malformed JSON returns false.
	 */
	private boolean parseFaqList(String result) {
		boolean success = false;
		try {
			JSONObject jsonObj = new JSONObject(result);
			String resultCode = jsonObj.optString("code");
			try {
				// Uses its own try so that a non-numeric code does not abort parsing; the string
				// comparison below still decides the outcome.
				this.resultCode = Integer.parseInt(resultCode);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if ("1".equals(resultCode) || "2".equals(resultCode)) {
				JSONArray jsonarray = jsonObj.optJSONArray("EssentialFaqList");
				if (jsonarray != null) {
					int length = jsonarray.length();
					if (length != 0) {
						this.faqList = new ArrayList<ScanFaq>();
						for (int i = 0; i < length; i++) {
							JSONObject jsonobject = jsonarray
									.getJSONObject(i);
							ScanFaq faq = new ScanFaq();
							faq.setFaqId(jsonobject.optString("faqID"));
							faq.setContent(jsonobject.optString("content"));
							faq.setTitle(jsonobject.optString("title"));
							faq.setCategoryId(jsonobject
									.optString("categoryID"));
							faq.setTopicId(jsonobject.optString("topicID"));
							faq.setBoardId(jsonobject.optString("boardID"));
							faq.setAnswer(jsonobject.optString("answer"));
							faq.setAnswerTime(jsonobject.optString("answerTime"));
							faq.setAnswererName(jsonobject.optString("answererName"));
							faq.setIsAnswer(jsonobject.optString("isAnswer"));
							faq.setUserName(jsonobject.optString("userName"));

							this.faqList.add(faq);
						}
					}
					success = true;
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return success;
	}

	public void send() {
		StringRequestWithBody stringRequest = new StringRequestWithBody(
				Request.Method.POST, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtil.debug(">>>> ScanFaqGetListRequest 请求答疑结果数据response  = "
								+ response);
						if (listener != null) {
							Message msg = Message.obtain();
							if (!parseFaqList(response)) {
								msg.what = -1;
							} else {
								msg.what = 0;
								msg.obj = faqList;
								// arg1 lets the listener tell code 1 from code 2, since both count
								// as success.
								msg.arg1 = resultCode;
							}
							listener.onLoadResponse(msg);
						}
					}

				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (listener != null) {
							Message msg = Message.obtain();
							msg.what = -2;
							listener.onLoadResponse(msg);
						}
					}
				});
		try {
			Map<String, String> params = stringRequest.getParams();
			String time = DateUtil.formatDateTime(new Date());
			String pkey = null;
			if ("0".equals(type)) {
				// For a question, the signature input is "1", questionID, time and PERSONAL_KEY3.
				// startIndex and endIndex are sent but are not part of this signature.
				pkey = Md5Util
						.md5Utf8Hex("1"
								+ question.getQuestionID()
								+ time
								+ AssetConfig.getInstance().getProperties()
										.getProperty("PERSONAL_KEY3"));
				params.put("questionID", question.getQuestionID());
				params.put("boardID", question.getBoardID()+"");
			} else if ("1".equals(type)) {
				// For a point the range is signed: "1", pointID, startIndex, endIndex, time, then
				// PERSONAL_KEY3. For example, pointID "7" with a range of "1" to "10" starts the
				// input "17110".
				pkey = Md5Util
						.md5Utf8Hex("1"
								+ point.getPointID()
								+ startIndex
								+ endIndex
								+ time
								+ AssetConfig.getInstance().getProperties()
										.getProperty("PERSONAL_KEY3"));
				params.put("pointID", point.getPointID());
				params.put("boardID", point.getBoardID()+"");
			}
			params.put("startIndex", startIndex);
			params.put("endIndex", endIndex);
			params.put("pkey", pkey);
			params.put("time", time);
			params.put("platformSource", "1");
			params.put("version", PhoneUtil.getVersionName(context));
			// uid is added only for a logged-in user, and it is not part of either signature.
			if (UserSession.isLoggedIn()) {
				params.put("uid", UserSession.getUid());
			}
			String scanUrl = StringUtil2.buildUrl(url, params);
			Logger.log("ScanFaqGetListRequest", scanUrl);
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		// Queued even if AuthFailureError interrupted building the parameters.
		BaseApplication.getInstance().getRequestQueue().add(stringRequest);

	}

}
