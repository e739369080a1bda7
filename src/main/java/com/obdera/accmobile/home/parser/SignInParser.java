/*
 * Parses the sign-in response into a single SignData holding the result code, the message texts,
 * the signed dates as Calendar objects, the month's sign count and the gold count. The list always
 * has exactly one element, even when the code is not 1 or parsing fails, so callers check
 * data.code rather than the list size.
 */
package com.obdera.accmobile.home.parser;

import android.util.Log;

import com.obdera.accmobile.home.activities.SignInActivity;
import com.obdera.accmobile.home.entity.SignData;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 签到数据解析
 */
public class SignInParser<S> extends ResponseParser<S> {

	@Override
	public List<S> parse(BuildResult<S> buildResult, String domain) {
		List<S> results = new ArrayList<S>();
		SignData data = new SignData();

		List<Calendar> cals = null;
		String msg = null;
		String topmsg = null;
		String bottommsg = null;
		int code = 0;
		int monthSignNumber = 0;
		int goldCnt = 0;
		try {
			JSONObject object = new JSONObject(domain);
			// code defaults to 0, so a missing code or an unparseable response reaches the fields
			// below as 0, with cals left null.
			code = object.optInt("code", 0);
			if (code == 1) {
				cals = new ArrayList<Calendar>();
				JSONArray jarr = object.getJSONArray("signedDateList");
				for (int i = 0, len = jarr.length(); i < len; ++i) {
					JSONObject o = (JSONObject) jarr.get(i);
					String v = o.optString("createTime");
					// Only the date part is parsed. DateFormat.parse ignores any text after the
					// matched date, and the resulting Calendar is set to midnight local time of
					// that day.
					SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
					Calendar c = Calendar.getInstance();
					c.setTime(sf.parse(v));
					cals.add(c);
				}
				topmsg = object.optString("topmsg", "");
				bottommsg = object.optString("bottommsg", "");
				monthSignNumber = object.optInt("monthSignNumber");
				goldCnt = object.optInt("goldCnt");
			} else {
				msg = object.optString("msg", "");
				Log.v(SignInActivity.TAG, String.format("code=%d,msg=%s.", code, msg));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.v(SignInActivity.TAG, "err=" + e.toString());
		}
		data.code = code;
		data.msg = msg;
		data.cals = cals;
		data.topMsg = topmsg;
		data.bottomMsg = bottommsg;
		data.monthSignNumber = monthSignNumber;
		data.goldCnt = goldCnt;
		results.add((S) data);
		return results;
	}
}
