/*
 * Posts a question raised from a scanned item. The constructor reads the FaqScan and ScanFaq out
 * of the ask info, loads the asset properties, and builds a POST request to the FAQ_SCAN endpoint
 * whose fields come from buildParams. buildParams separates a question scan ("3") from a knowledge
 * point, and a follow-up ("continu_ask") from a new question. It signs each case with an MD5 pkey
 * built from the uid, ids, time, the literal 1 and PERSONAL_KEY3. Responses are passed to the
 * ResultCallback, which must be set before a reply arrives.
 */
package com.obdera.accmobile.faq.request2;

import android.content.Context;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.stat.LogUtil;
import com.obdera.accmobile.faq.ask.ResultCallback;
import com.obdera.accmobile.faq.entity.FaqAskInfo;
import com.obdera.accmobile.faq.entity.FaqScan;
import com.obdera.accmobile.faq.request.FaqRequestBuilder2;
import com.obdera.accmobile.faq.request.FaqRequestType;
import com.obdera.accmobile.scan.entity.ScanFaq;
import com.obdera.accmobile.scan.entity.ScanPoint;
import com.obdera.accmobile.scan.entity.ScanQuestion;
import com.obdera.accmobile.scan.entity.ScanResult;
import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.request.provider.volley.JsonPostRequest;
import com.obdera.framework.request.provider.volley.ProviderCallback;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * 扫码提问
 *
 */
public class FaqScanUploader<S> implements ProviderCallback {
	JsonPostRequest request;
	private FaqAskInfo faqAskInfo;
	private FaqScan faqScan;
	private ScanFaq scanFaq;
	// 回调接口
	private ResultCallback<String> callback;
	// 读取的配置属性
	private Properties properties;
	// 扫码的题目
	private ScanQuestion scanQuestion;

	private ScanPoint scanPoint;
	private Context context;

	public FaqScanUploader(FaqAskInfo faqAskInfo, Context context) {
		this.faqAskInfo = faqAskInfo;
		this.faqScan = faqAskInfo.getFaqScan();
		// A null FaqScan on the ask info throws here, because getScanFaq is called on it straight
		// away.
		this.scanFaq = faqScan.getScanFaq();
		properties = AssetConfig.getInstance().getProperties();
		this.context = context;
		FaqRequestType type = FaqRequestType.FAQ_SCAN;
		LogUtil.debug(">>>>>>>>>>>>" + new FaqRequestBuilder2().getEndpointUrl(type));
		request = new JsonPostRequest(new FaqRequestBuilder2().getEndpointUrl(type)) {
			@Override
			public Map<String, String> buildParams() {
				return FaqScanUploader.this.buildParams();
			}
		};
		request.setListener(this);
	}

	private Map<String, String> buildParams() {
		Map<String, String> data = new HashMap<String, String>();
		String pkey = "";
		// The time is formatted once, so the value inside the pkey hash matches the time field
		// that is sent.
		String time = DateUtil.formatDateTime(new Date());
		// Every value other than "3", including "4", takes the knowledge-point branch.
		if ("3".equals(faqScan.getAskScanPoint())) {// 题目
			scanQuestion = faqScan.getScanQuestion();
			if (faqScan.getAskOrAgainAsk().equals("continu_ask")) {// 追问
				// A follow-up's hash leaves out the question id, and the request sends topicID
				// instead of questionID.
				pkey = Md5Util.md5Utf8Hex(UserSession.getUid() + scanQuestion.getBoardID() + time + 1
						+ properties.getProperty("PERSONAL_KEY3"));
				data.put("topicID", scanFaq.getTopicId());
			} else {
				// UserID+QuestionID+BoardID+Time+1+key
				pkey = Md5Util.md5Utf8Hex(UserSession.getUid() + scanQuestion.getQuestionID() + scanQuestion.getBoardID() + time + 1
						+ properties.getProperty("PERSONAL_KEY3"));
				data.put("questionID", scanQuestion.getQuestionID() + "");
				data.put("qpFlag", "1");
			}
			data.put("boardID", scanQuestion.getBoardID() + "");
		} else {// 知识点
			scanPoint = faqScan.getScanPoint();
			if (faqScan.getAskOrAgainAsk().equals("continu_ask")) {// 追问
				pkey = Md5Util.md5Utf8Hex(UserSession.getUid() + scanPoint.getBoardID() + time + 1
						+ properties.getProperty("PERSONAL_KEY3"));
				data.put("topicID", scanFaq.getTopicId());
			} else {
				// UserID+BoardID+Time+1+key
				pkey = Md5Util.md5Utf8Hex(UserSession.getUid() + scanPoint.getBoardID() + time + 1
						+ properties.getProperty("PERSONAL_KEY3"));
				data.put("pointID", scanPoint.getPointID() + "");
				data.put("qpFlag", "2");
			}
			data.put("boardID", scanPoint.getBoardID() + "");

		}
		data.put("pkey", pkey);
		data.put("time", time);
		data.put("uid", UserSession.getUid());
		data.put("userName", UserSession.getUserName());
		data.put("content", faqAskInfo.getContent());
		// Only scan types "3" and "4" add the card flag, the title and the card and page fields.
		if ("3".equals(faqScan.getAskScanPoint()) || "4".equals(faqScan.getAskScanPoint())) {
			data.put("peakCardFlag", "1");
			ScanResult scanResult = faqScan.getScanResult();
			String bookName;
			if (scanResult != null) {
				bookName = scanResult.getBookName();
			} else {
				bookName = "";
			}
			// The suffix is added unless the name already ends with it. For example, "Book"
			// becomes "Book二维码扫描", and with no scanResult the title is just "二维码扫描".
			if (StringUtil2.isEmpty(bookName) || !bookName.endsWith("二维码扫描")) {
				data.put("title", bookName + "二维码扫描");
			} else {
				data.put("title", bookName);
			}
			if (scanResult != null) {
				// cardID is left out when the code id is empty or "0".
				if (!StringUtil2.isEmpty(scanResult.getCodeID()) && !scanResult.getCodeID().equals("0")) {
					data.put("cardID", scanResult.getCodeID());
				}
				// The page number and total are sent only when pageCount is not 0.
				if (!StringUtil2.isEmpty(scanResult.getPageCount() + "") && scanResult.getPageCount() != 0) {

					data.put("pageNum", scanResult.getPage() + "");
					data.put("totleNum", scanResult.getPageCount() + "");

				}

			}

		}
		data.put("platformSource", "1");
		// 版本号
		data.put("version", PhoneUtil.getVersionName(context));
		return data;
	}

	public void submit() {
		if (request != null) {
			BaseVolleyApplication.getInstance().addToRequestQueue(request);
		}
	}

	public void setCallback(ResultCallback<String> callback) {
		this.callback = callback;
	}

	@Override
	public void onSuccess(String response) {
		// The raw response is passed on unparsed, so the caller interprets the code itself.
		callback.onSuccess(response);

	}

	@Override
	public void onError(String error) {
		// The error text is discarded, and callers are only told that the request failed.
		callback.onFailure();

	}
}
