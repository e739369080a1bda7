/*
 * Sends the scanned page, identified by the session's guid and page id, to the exam API and turns
 * the reply into a ScanResult holding papers, questions and knowledge points. send signs the
 * parameters differently for logged-in and anonymous users, then queues the request on the
 * application's Volley queue. The response callback passes the parsed result to the
 * LoadResponseListener: what 0 with the ScanResult, -1 when parsing returns null, or -2 on a
 * network error. Every request value comes from UserSession, so the session must hold the guid and
 * page id before send is called.
 */
package com.obdera.accmobile.scan.request;

import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.scan.callback.LoadResponseListener;
import com.obdera.accmobile.scan.entity.ScanPaper;
import com.obdera.accmobile.scan.entity.ScanPoint;
import com.obdera.accmobile.scan.entity.ScanQuestion;
import com.obdera.accmobile.scan.entity.ScanResult;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.framework.crypto.Md5Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScanResultRequest {
	/**
	 * May be null; the response is then still parsed, but no one is told.
	 */
	private LoadResponseListener listener;

	public ScanResultRequest(LoadResponseListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns null for malformed JSON or any code other than 1. Each of the three arrays is
	 * optional: a missing array yields an empty list, and entries that are not objects are
	 * skipped.
	 */
	private ScanResult parseResult(String result) {
		List<ScanQuestion> questionList = new ArrayList<ScanQuestion>();
		List<ScanPaper> paperList = new ArrayList<ScanPaper>();
		List<ScanPoint> pointList = new ArrayList<ScanPoint>();
		try {
			JSONObject object = new JSONObject(result);
			int code = object.optInt("code");
			if (code != 1)
				return null;
			ScanResult scanResult = new ScanResult();
			scanResult.setPage(object.optInt("page"));
			scanResult.setPageCount(object.optInt("pageCount"));
			scanResult.setScanningCount(object.optInt("scanningCount"));
			scanResult.setBookName(object.optString("bookname"));
			// codeID comes from the session guid, not from the response, so it reflects the guid
			// at the moment the reply is parsed.
			scanResult.setCodeID(UserSession.getGuid());
			JSONArray jsonArray = object.optJSONArray("paperList");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject joPaper = jsonArray.optJSONObject(i);
					if (joPaper != null) {
						// Missing keys fall back to the org.json defaults: 0 for optInt, "" for
						// optString and false for optBoolean.
						ScanPaper scanPaper = new ScanPaper();
						scanPaper.setPaperType(joPaper.optInt("paperType"));
						scanPaper.setBoardID(joPaper.optInt("boardID"));
						scanPaper.setCreateTime(joPaper
								.optString("createTime"));
						scanPaper.setPaperID(joPaper.optInt("paperID"));
						scanPaper.setPaperParam(joPaper.optString("paperParam"));
						scanPaper.setStatus(joPaper.optInt("status"));
						scanPaper.setContestEndTime(joPaper
								.optString("contestEndTime"));
						scanPaper.setContestTimes(joPaper.optInt("contestTimes"));
						scanPaper.setIscontest(joPaper.optBoolean("iscontest"));
						scanPaper.setCreator(joPaper.optInt("creator"));
						scanPaper.setContestTimeLimit(joPaper
								.optString("contestTimeLimit"));
						scanPaper.setDescription(joPaper
								.optString("description"));
						scanPaper.setExplainURL(joPaper.optString("explainURL"));
						scanPaper.setPaperViewCatID(joPaper
								.optInt("paperViewCatID"));
						scanPaper.setOpenStatus(joPaper.optInt("openStatus"));
						scanPaper.setPaperViewName(joPaper
								.optString("paperViewName"));
						scanPaper.setContestStartTime(joPaper
								.optString("contestStartTime"));

						paperList.add(scanPaper);
					}
				}
			}
			scanResult.setPaperList(paperList);
			jsonArray = object.optJSONArray("questionList");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject joQuestion = jsonArray.optJSONObject(i);
					if (joQuestion != null) {
						ScanQuestion question = new ScanQuestion();
						question.setContent((joQuestion.optString("content")));
						question.setQuesTypeID(joQuestion.optInt("quesTypeID"));
						question.setCreateTime(joQuestion
								.optString("createTime"));
						question.setQuesviewtype(joQuestion
								.optInt("quesviewtype"));
						question.setStatus(joQuestion.optInt("status"));
						// The numeric questionID is stored as a string, so a missing id becomes
						// "0".
						question.setQuestionID(joQuestion
								.optInt("questionID")+"");
						question.setScore(joQuestion.optInt("score"));
						question.setAnswer(joQuestion.optString("answer"));
						question.setAnalysis(joQuestion.optString("analysis"));
						// boardID is kept as an int on questions but is read as a string on points
						// below.
						question.setBoardID(joQuestion
								.optInt("boardID"));
						
						questionList.add(question);
					}
				}
			}
			scanResult.setQuestionList(questionList);
			jsonArray = object.optJSONArray("pointList");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject joPoint = jsonArray.optJSONObject(i);
					if (joPoint != null) {
						ScanPoint point = new ScanPoint();
						point.setPointName(joPoint.optString("pointName"));
						point.setBoardID(joPoint.optString("boardID"));
						point.setCreateTime(joPoint.optString("createTime"));
						point.setCourseId(joPoint.optInt("courseID"));
						point.setFaqCnt(joPoint.optInt("faqCnt"));
						point.setPointLevel(joPoint.optInt("pointLevel"));
						// pointID and chapterID are strings built from ints, so a missing value
						// becomes "0".
						point.setPointID(joPoint.optInt("pointID")+"");
						point.setEbookCnt(joPoint.optInt("ebookCnt"));
						point.setChapterID(joPoint.optInt("chapterID")+"");
						point.setPointYear(joPoint.optInt("pointYear"));
						point.setCourseCnt(joPoint.optInt("courseCnt"));
						pointList.add(point);
					}
				}
			}
			scanResult.setPointList(pointList);
		
			return scanResult;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("QuestionAnalysisRequest", e.toString());
		}
		return null;
	}

	public void send() {
		String url = AssetConfig.getInstance().getProperties().getProperty("examapi")
				+ AssetConfig.getInstance().getProperties()
						.getProperty("SCAN_REQUEST");
		StringRequestWithBody stringRequest = new StringRequestWithBody(url,
				new Response.Listener<String>() {
					public void onResponse(String result) {
						// Despite its name, the variable holds the whole ScanResult.
						ScanResult cwareList = parseResult(result);
						if (listener != null) {
							Message msg = Message.obtain();
							if (cwareList == null) {
								msg.what = -1;
							} else {
								msg.what = 0;
								msg.obj = cwareList;
							}
							listener.onLoadResponse(msg);

						}
					}
				}, new Response.ErrorListener() {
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
			String pkey;
			// The signature depends on login state. Logged in, it hashes uid, guid, page id, time
			// and PERSONAL_KEY3; anonymous, it drops uid. For uid "5", guid "g" and page id 3, the
			// input begins "5g3" in the first case and "g3" in the second.
			if (UserSession.isLoggedIn()) {
				String pkey_key = (UserSession.getUid()
						+ UserSession.getGuid() + UserSession.getPageId()
						+ time + AssetConfig.getInstance().getProperties()
								.getProperty("PERSONAL_KEY3")).toString();
				pkey = Md5Util.md5Utf8Hex(pkey_key);
				// uid is sent only when it was part of the signature.
				params.put("uid", UserSession.getUid());
			} else {
				String pkey_key = (UserSession.getGuid()
						+ UserSession.getPageId() + time
						+ AssetConfig.getInstance().getProperties()
								.getProperty("PERSONAL_KEY3")).toString();
				pkey = Md5Util.md5Utf8Hex(pkey_key);
			}

			params.put("guid", UserSession.getGuid());
			// The page id is turned into text with "" +, the same way it entered the signature.
			params.put("pageid", "" + UserSession.getPageId());
			params.put("platformSource", "1");
			params.put("time", time);
			params.put("version", PackageUtil.getPackageInfo(ModelApplication.appContext).versionName);
			params.put("pkey", pkey);
			// The built URL is only logged.
			String scanUrl = StringUtil2.buildUrl(url, params);
			Logger.log("ScanResultRequest", scanUrl);
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		// Queued even if AuthFailureError interrupted filling the parameters.
		BaseApplication.getInstance().getRequestQueue().add(stringRequest);
		
	}

	
}
