/*
 * Fetches the current user's study history for one subject, replaces the locally stored history
 * with it, and hands the list of Cware records to the callback. getUrl assembles a signed GET
 * query from the subject's study id, the user id, the app version and the current time; the empty
 * URL given to the constructor is never used. parseNetworkResponse parses the reply, writes
 * through CourseStore and calls the callback. deliverResponse only passes the raw text to the
 * empty onResponseText hook.
 */
package com.obdera.accmobile.jijiao.request;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.obdera.accmobile.jijiao.entity.Cware;
import com.obdera.accmobile.jijiao.entity.PageExtra;
import com.obdera.accmobile.jijiao.entity.Subject;
import com.obdera.accmobile.jijiao.service.CourseStore;
import com.obdera.accmobile.school.util.DateUtils2;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.log.Logger;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyRecordRequest extends Request {


	private SubjectCallback<ArrayList<Cware>> callback;
	private Context context;
	/**
	 * Supplies the studyId used both in the query and as the storage key for the saved history.
	 */
	private Subject subject;

	public StudyRecordRequest(Context context, Subject subjects,
			SubjectCallback<ArrayList<Cware>> callback,
			Response.ErrorListener listener) {
		super(Request.Method.GET, "", listener);
		this.context = context;
		this.callback = callback;
		this.subject = subjects;

	}

	protected void onResponseText(String json) {

	}

	@Override
	protected void deliverResponse(Object response) {
		onResponseText((String) response);
	}

	@Override
	public String getUrl() {
		String uid = PageExtra.getUid();
		Map<String, String> params = new HashMap<String, String>();
		String dateString = DateUtils2.formatDate(
                new Date(), "yyyy-MM-dd HH:mm:ss");
		// The version is read from the passed context, and the same value is both signed and sent.
		String versionString = PhoneUtil.getVersionName(context);
		// pkey is the MD5 hex of a fixed prefix followed by studyId, uid, version and time, joined
		// with no separators. Changing any of these values, or their order, alters the key. The
		// time part is the same dateString sent below.
		String pkey = Md5Util.md5Hex("PKEY_SALT_PLACEHOLDER" + subject.getStudyId() + uid
				+ versionString + dateString);

		params.put("studyId", subject.getStudyId());
		params.put("pkey", pkey);
		params.put("platformSource", "1");
		params.put("time", dateString);
		params.put("uid", uid);
		params.put("version", versionString);
		String mUrl="http://learning.example/mobileapi/User/GetUserStudyCourseRecord";
		String url = StringUtil2.buildUrl(mUrl, params);
		// The full signed URL, including pkey, is written to the log.
		Logger.log("request", url);
		return url;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String jsonString = "";
		try {
			jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				// Any code other than the string "1", including a missing one, maps to 0 and
				// fails.
				int code = jsonObject.optString("code").equals("1") ? 1 : 0;
				if (code == 1) {
					JSONArray jsonArray = jsonObject
							.optJSONArray("historyList");
					// A missing or non-array historyList fails without touching stored history. An
					// empty array still clears the stored history and delivers an empty list.
					if (null != jsonArray) {
						// drop the stored history before saving the fresh list
						CourseStore.deleteHistory(PageExtra.getUid(),
								subject.getStudyId());
						ArrayList<Cware> lecturer_s = new ArrayList<>();
						int length = jsonArray.length();
						for (int i = 0; i < length; i++) {
							JSONObject object = jsonArray
									.optJSONObject(i);
							Cware cware=new Cware();
							cware.setCwId(object.optString("cwId", ""));
							cware.setCwareName(object.optString("courseName",	""));
							cware.setStudyTime(object
									.optString("studyTime"));
							// A missing historyOrder becomes 0, and missing text fields become
							// empty strings.
							cware.setCwareOrder(object.optInt("historyOrder"));
							cware.setLastTime(object.optString("lastTime"));
							lecturer_s.add(cware);
                            // Each record is saved in reply order right after it is added to the
                            // list, so storage and the delivered list hold the same entries.
                            CourseStore.saveHistory(PageExtra
									.getUid(), subject.getStudyId(), cware);
						}
						callback.onSuccess(lecturer_s);
					} else {
						callback.onFailure();
					}
				} else {
					callback.onFailure();
				}
			} catch (JSONException e) {
				callback.onFailure();
				e.printStackTrace();
			}
		} catch (UnsupportedEncodingException e) {
			callback.onFailure();
			e.printStackTrace();
		}
		// Failures are reported only through the callback; Volley still receives a successful
		// String response.
		return Response.success(jsonString,
				HttpHeaderParser.parseCacheHeaders(response));
	}
}
