/*
 * Requests the courseware list for one knowledge point from the exam API and reports the result to
 * a LoadResponseListener as an Android Message. setParams must be called before send, because send
 * signs and sends pointId and guid, and the parser reads courseId when marking paid items. send
 * builds a signed parameter map and queues the request on the application's Volley queue. The
 * response callback runs parseCwareList, and the listener gets what 0 with a ScanCwareList, -1
 * when parsing yields null, or -2 on a network error. Parsing also writes the free video count and
 * bought state into AppPreferences.
 */
package com.obdera.accmobile.scan.request;

import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequestWithBody;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.app.ui.ModelApplication;
import com.obdera.accmobile.scan.callback.LoadResponseListener;
import com.obdera.accmobile.scan.entity.ScanCware;
import com.obdera.accmobile.scan.entity.ScanCwareList;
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

public class CwareInfoRequest {
	/**
	 * Receives every outcome; when null, responses are still parsed and preferences still updated,
	 * but nothing is reported.
	 */
	private LoadResponseListener listener;
	private String pointId;
	private String courseId;
	private String guid;

	public CwareInfoRequest(LoadResponseListener listener) {
		this.listener = listener;
	}

	/**
	 * Returns null for malformed JSON or any code other than 1. Otherwise the cwareList is never
	 * null: it is empty when the array is absent, and entries that are not JSON objects are
	 * skipped.
	 */
	private ScanCwareList parseCwareList(String result) {
		List<ScanCware> list = new ArrayList<ScanCware>();
		try {
			JSONObject object = new JSONObject(result);
			int code = object.optInt("code");
			if (code != 1)
				return null;
			ScanCwareList scanCwareList = new ScanCwareList();
			scanCwareList.setVideoCount(object.optInt("videocount"));
			// The free count is saved as soon as code is 1, before any courseware entry is read.
			AppPreferences.getInstance2().setFreeCount(UserSession.getUid(),
					scanCwareList.getVideoCount());

			scanCwareList.setCwareCount(object.optInt("cwarecount"));
			scanCwareList.setSkipUrl(object.optString("skipurl"));
			JSONArray jsonArray = object.optJSONArray("cwareList");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject joCware = jsonArray.optJSONObject(i);
					if (joCware != null) {
						ScanCware cware = new ScanCware();
						cware.setCwareImg(joCware.optString("cwareImg"));
						cware.setRowNum(joCware.optInt("rownum"));
						cware.setVideoID(joCware.optInt("VideoID"));
						cware.setInnerCwareID(joCware.optInt("innerCwareID"));
						cware.setTeacherList(joCware.optString("TeacherList"));
						cware.setVideoLen(joCware.optInt("VideoLen"));
						cware.setIsMobileClass(joCware
								.optInt("IsMobileClass"));
						cware.setVideoName(joCware.optString("VideoName"));
						cware.setcYearName(joCware.optString("CYearName"));
						cware.setPointID(joCware.optInt("pointID"));
						cware.setCwareHomeName(joCware
								.optString("cwareHomeName"));
						cware.setTimeStart(joCware.optString("timeStart"));
						// Only paystas exactly 1 marks an item bought. Each such item stores the
						// same courseId, so one paid item is enough to flag the course.
						if(1==joCware.optInt("paystas")){
							cware.setBuy(true);
							AppPreferences.getInstance2().setQuestPointBought(courseId);
						}
						list.add(cware);
					}
				}
			}
			scanCwareList.setCwareList(list);
			return scanCwareList;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("QuestionAnalysisRequest", e.toString());
		}
		return null;
	}

	public void send() {
		String url = AssetConfig.getInstance().getProperties().getProperty("examapi")
				+ AssetConfig.getInstance().getProperties()
						.getProperty("SCAN_CWAREINFO");
		StringRequestWithBody stringRequest = new StringRequestWithBody(url,
				new Response.Listener<String>() {
					public void onResponse(String result) {
						ScanCwareList cwareList = parseCwareList(result);
						if (listener != null) {
							Message msg = Message.obtain();
							if (cwareList == null) {
								msg.what = -1;
							} else {
								msg.what = 0;
								msg.arg1 = 1000;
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
			// pkey is the MD5 hex of uid, guid, pointId, the formatted time and PERSONAL_KEY3,
			// joined in that order with no separators. For uid "5", guid "g" and pointId "7" the
			// input begins "5g7" followed by the time. Fields that setParams never set enter as
			// the text "null".
			String pkey_key = (UserSession.getUid()
					+ guid + pointId + time
					+ AssetConfig.getInstance().getProperties()
							.getProperty("PERSONAL_KEY3")).toString();
			String pkey = Md5Util.md5Utf8Hex(pkey_key);
			params.put("uid", UserSession.getUid());
			params.put("guid", guid);
			params.put("pointidStr", pointId);
			params.put("platformSource", "1");
			params.put("version",PackageUtil.getPackageInfo(ModelApplication.appContext).versionName);
			// The same time string is both hashed and sent, so both must come from the single
			// formatDateTime call above.
			params.put("time", time);
			params.put("pkey", pkey);
			// The built URL is only logged; the request queued below is the one that is sent.
			String scanUrl = StringUtil2.buildUrl(url, params);
			Logger.log("ScanCourseRequest", scanUrl);
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		// The request is queued even if AuthFailureError interrupted filling the parameters.
		BaseApplication.getInstance().getRequestQueue()
				.add(stringRequest);
	}

	/**
	 * Must be called before send. courseId is not sent, but the parser reads it when recording a
	 * bought course.
	 */
	public void setParams(String pointId, String courseId, String guid) {
		this.pointId = pointId;
		this.guid = guid;
		this.courseId = courseId;
	}

}
