/*
 * Syncs last-watched positions from the history response into local storage. Each entry of the
 * history array becomes a LastPosition passed to LastPositionDao.reportPosition. parse always
 * returns null, so callers get no list back.
 */
package com.obdera.accmobile.coursenew.parser;

import android.util.Log;

import com.obdera.accmobile.hlsplayer.cache.LastPositionDao;
import com.obdera.accmobile.hlsplayer.entity.LastPosition;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;
import com.obdera.framework.util.StringUtil2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryParser extends ResponseParser {
	@SuppressWarnings("unused")
	@Override
	public List parse(BuildResult result, String jsonString) {
		JSONObject obj;
		try {
			obj = new JSONObject(jsonString);

			Log.e("history", jsonString);
			// getString throws when code is missing, which jumps to the catch with nothing
			// reported.
			String code = obj.getString("code");
			if ("1".equals(code)) {
				JSONArray jsonArr = obj.getJSONArray("history");
				int length = jsonArr.length();
				// Entries are reported one at a time, so an exception partway leaves the earlier
				// ones stored and skips the rest.
				for (int i = 0; i < length; i++) {
					Log.d("NextBeginTimeParser", "同步最后看课位置成功");
					JSONObject jsonObj = jsonArr.getJSONObject(i);
					LastPosition last = new LastPosition();
					last.setCwareName(jsonObj.optString("cwareName"));
					last.setVideoName(jsonObj.optString("videoName"));
					last.setCwareUrl(jsonObj.optString("cwareUrl"));
					last.setUid(jsonObj.optString("uid"));
					last.setCwareID(jsonObj.optString("cwareid"));
					last.setVideoID(StringUtil2.normalize(jsonObj
							.optString("videoid")));
					// A missing nextBeginTime becomes 0 through optInt.
					last.setNextBegineTime(jsonObj.optInt("nextBeginTime"));
					last.setUpdateTime(jsonObj.optString("updateTime"));
					last.setCwID(jsonObj.optString("cwid"));
					last.setEduSubjectID(jsonObj.optString("eduSubjectID"));
					LastPositionDao.reportPosition(last);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
