/*
 * Reads the userState object from a response whose code is "1" and returns it as a single
 * UserStates entry, printing the raw body and the built entity to standard output.
 */
package com.obdera.accmobile.jijiao.parser;

import com.obdera.accmobile.jijiao.entity.UserStates;
import com.obdera.framework.builder.BuildResult;
import com.obdera.framework.request.provider.volley.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStatesParser<S> extends ResponseParser<S> {
	@Override
	public List<S> parse(BuildResult<S> param, String data) {
		// Stays null for any other code, and also for malformed JSON, which is caught and printed;
		// callers must treat null as no user state.
		List<S> listUserState = null;
		try {
			JSONObject json = new JSONObject(data);
			String code = json.optString("code");
			System.out.println("s ===============11111 " + data);
			if("1".equals(code)) {
				JSONObject obj = json.optJSONObject("userState");
				listUserState = new ArrayList<>();

				UserStates userState = new UserStates();
				// Each flag and H5 URL is copied as a string, so a boolean false in the JSON is
				// stored as "false" and a missing key as "".
				userState.setAreaId(obj.optString("areaId"));
				userState.setIsNeedAllUserInfo(obj.optString("isNeedAllUserInfo"));
				userState.setIsNeedBuyStudy(obj.optString("isNeedBuyStudy"));
				userState.setIsNeedReplaceDefaultStudy(obj.optString("isNeedReplaceDefaultStudy"));
				userState.setIsNeedSelCourse(obj.optString("isNeedSelCourse"));
				userState.setUserId(obj.optString("userId"));
				userState.setH5UrlBuyStudy(obj.optString("h5UrlBuyStudy"));
				userState.setH5UrlReplaceDefaultStudy(obj.optString("h5UrlReplaceDefaultStudy"));
				userState.setH5UrlModifyUser(obj.optString("h5UrlModifyUser"));
				userState.setH5UrlSelectCourse(obj.optString("h5UrlSelectCourse"));
				listUserState.add((S) userState);
				System.out.println("userStates========== = " + userState);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listUserState;
	}
}
