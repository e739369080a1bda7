/*
 * Turns server responses for login requests into lists of typed results, most holding a single
 * User or SubmitResponseEntity. Several parsers also store session state as a side effect: the
 * sid, and sometimes the refresh token, go into AppPreferences, and the ssouid goes into
 * AppStateStore and into a new TokenRequestProvider. A response that is not valid JSON or XML is
 * caught and printed, and the method returns an empty list. Elements are cast unchecked to S, so
 * the caller must pick the S that matches the method it calls, or the cast fails only when the
 * list is read.
 */
package com.obdera.accmobile.login.model;

import android.content.ContentValues;
import android.util.Xml;

import com.obdera.accmobile.app.base.entity.gsonbean.SubmitResponseEntity;
import com.obdera.accmobile.login.model.entity.User;
import com.obdera.accmobile.login.nav.LoginHelper;
import com.obdera.framework.log.Logger;
import com.obdera.startup.appstate.AppStateStore;
import com.obdera.startup.core.AppPreferences;
import com.obdera.startup.request.TokenRequestProvider;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 解析服务返回的数据json或xml
 */
public class ResponseParser<S> {
	private static final String TAG = "c";

	/**
	 * 解析用户信息
	 */
	public List<S> parseUser(String response) {
		// The User is created up front but added only after every field is set, so a parse failure
		// returns an empty list.
		List<S> outputs = new ArrayList<S>();
		User user = new User();
		try {
			JSONObject jsonObj = new JSONObject(response);

			// optString returns "" for a missing key, so absent fields become empty strings rather
			// than errors.
			String code = jsonObj.optString("code");
			String ssouid = jsonObj.optString("ssouid");
			String sid = jsonObj.optString("sid");
			user.setMsg(jsonObj.optString("msg"));
			user.setCode(code);
			user.setUserName(jsonObj.optString("username"));
			user.setNickName(jsonObj.optString("nickName"));
			user.setSex(jsonObj.optString("sex"));
			user.setUid(ssouid);
			user.setSid(sid);
			// The sid and uid are stored whatever the code value is.
			AppPreferences.getInstance().saveString("sid", sid);
			AppStateStore.getInstance().setUid(ssouid);
			outputs.add((S) user);
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.error(TAG, "\u89e3\u6790\u5f02\u5e38:" + e.getMessage());
		}
		return outputs;
	}

	/**
	 * Returns three strings in a fixed order: index 0 is code, 1 is msg, 2 is bindFlag.
	 */
	public List<S> parseLoginCodes(String response) {
		List<S> outputs = new ArrayList<S>();
		try {
			JSONObject jsonObj = new JSONObject(response);
			String code = jsonObj.optString("code");
			String msg = jsonObj.optString("msg");
			String bindFlag=jsonObj.optString("bindFlag");
			outputs.add((S)code);
			outputs.add((S)msg);
			outputs.add((S)bindFlag);
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.error(TAG, "\u89e3\u6790\u5f02\u5e38:" + e.toString());
		}
		return outputs;
	}

	/**
	 * 解析带绑定信息的用户数据
	 */
	public List<S> parseUserWithBind(String response) {
		List<S> outputs = new ArrayList<S>();
		try {
			// This method catches any Exception, not only JSONException, so a failure in the
			// storage calls after the User is added still returns a list holding that User.
			User user = new User();
			JSONObject jsonObj = new JSONObject(response);

			String code = jsonObj.optString("code");
			String ssouid = jsonObj.optString("ssouid");
			String sid = jsonObj.optString("sid");
			String refreshToken = jsonObj.optString("refresh_token");
			user.setBindCode(jsonObj.optString("bindCode"));
			user.setMsg(jsonObj.optString("msg"));
			user.setCode(code);
			user.setUid(ssouid);
			user.setUserName(jsonObj.optString("username"));
			user.setProtalUserName(jsonObj.optString("protalUserName"));
			user.setSid(sid);

			user.setFullName(jsonObj.optString("fullname"));
			user.setImgurl(jsonObj.optString("iconUrl"));
			user.setSchoolID(jsonObj.optString("schoolID"));
			user.setNickName(jsonObj.optString("nickName"));
			user.setSex(jsonObj.optString("sex"));
			user.setMobilePhone(jsonObj.optString("mobilePhone"));
			user.setEmail(jsonObj.optString("email"));
			user.setNotify(jsonObj.optString("notify"));

			outputs.add((S) user);

			// A missing refresh_token is saved as "".
			AppPreferences.getInstance().saveString("sid", sid);
			AppPreferences.getInstance().saveString("REFRESH_TOKEN",
					refreshToken);
			AppStateStore.getInstance().setUid(ssouid);
			// The provider object is discarded right away, and any exception from its constructor
			// is caught here so it cannot abort the parse.
			try {
				@SuppressWarnings("unused")
				TokenRequestProvider tokenReq = new TokenRequestProvider(
						ssouid, "1");

			} catch (Exception e) {
				e.printStackTrace();
			}
			// For code "-12", the ssouid and username are also saved through
			// LoginHelper.saveLoginInfo, with an empty third argument.
			if ("-12".equals(code)) {
				LoginHelper.saveLoginInfo(
						jsonObj.optString("ssouid"),
						jsonObj.optString("username"),
						"");

			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "\u89e3\u6790\u5f02\u5e38:" + e.toString());
		}
		return outputs;
	}

	/**
	 * @param response
	 * @return 将接收到的xml数据解析，放入提交响应实体中
	 */
	public List<S> parseSubmitResponse(String response) {
		List<S> outputs = new ArrayList<S>();
		try {
			// Parses XML instead of JSON; the text is encoded and decoded as UTF-8, so non-ASCII
			// content survives the round trip.
			ByteArrayInputStream stream = new ByteArrayInputStream(
					response.getBytes("UTF-8"));
			ContentValues content = null;

			XmlPullParser parser = Xml.newPullParser();

			parser.setInput(stream, "UTF-8");

			// 获取事件类型
			int eventType = parser.getEventType();
			// Pull loop: each START_TAG with a known name, matched case-insensitively, reads its
			// text with nextText(), which moves the parser to the matching end tag; all other
			// events are passed over.
			while ((eventType != XmlPullParser.END_DOCUMENT)) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						// START_DOCUMENT is the first event, so content exists before any tag is
						// read.
						content = new ContentValues();

						break;
					case XmlPullParser.START_TAG:

						if (parser.getName().equalsIgnoreCase("code")) {
							content.put("code", parser.nextText());
						} else if (parser.getName().equalsIgnoreCase("msg")) {
							content.put("msg", parser.nextText());
						} else if (parser.getName().equalsIgnoreCase("count")) {
							content.put("count", parser.nextText());
						} else if (parser.getName().equalsIgnoreCase("domainlist")) {
							content.put("domainlist", parser.nextText());
						}
						break;
					default:
						break;
				}
				eventType = parser.next();
			}
			// count and domainlist are collected, but only code and msg reach the entity.
			if (content != null) {
				SubmitResponseEntity out = new SubmitResponseEntity();
				// getAsInteger converts the stored text, so "<code>1</code>" gives 1.
				out.setCode(content.getAsInteger("code"));
				out.setMsg(content.getAsString("msg"));
				outputs.add((S) out);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "\u89e3\u6790\u5f02\u5e38:" + e.toString());
		}
		return outputs;
	}

	/**
	 * 解析并保存离线时长，请求失败时保存默认值
	 */
	public List<S> parseOfflineTime(String str) {
		List<S> out = new ArrayList<S>();
		try {
			JSONObject jsonObj = new JSONObject(str);
			String code = jsonObj.optString("code");
			// Only code "1" stores the server's result value, where optLong gives 0 if it is
			// absent. Any other code stores 8 * 60 = 480. Invalid JSON stores nothing, and the
			// returned list is always empty.
			if ("1".equals(code)) {
				long offlineTime = jsonObj.optLong("result");
				AppPreferences.getInstance().saveLong("offline_use_time", offlineTime);
			} else {
				AppPreferences.getInstance().saveLong("offline_use_time", 8 * 60L);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(TAG, "\u89e3\u6790\u5f02\u5e38:" + e.toString());
		}
		return out;
	}

	/**
	 * 解析完整的用户信息
	 */
	public List<S> parseUserFull(String response) {
		// Reads the same fields as parseUserWithBind but stores no refresh token. The User is
		// added last, so a JSON failure returns an empty list.
		List<S> outputs = new ArrayList<S>();
		User user = new User();
		try {
			JSONObject jsonObj = new JSONObject(response);
			String code = jsonObj.optString("code");
			String msg = jsonObj.optString("msg");
			String ssouid = jsonObj.optString("ssouid");
			String sid = jsonObj.optString("sid");
			String username = jsonObj.optString("username");
			String fullname = jsonObj.optString("fullname");
			String schoolID = jsonObj.optString("schoolID");
			String iconUrl = jsonObj.optString("iconUrl");
			String nickName = jsonObj.optString("nickName");
			String protalUserName = jsonObj.optString("protalUserName");
			String mobilePhone = jsonObj.optString("mobilePhone");
			String email = jsonObj.optString("email");
			String notify = jsonObj.optString("notify");
			String sex = jsonObj.optString("sex");
			String bindCode = jsonObj.optString("bindCode");
			user.setCode(code);
			user.setMsg(msg);
			user.setBindCode(bindCode);
			user.setUid(ssouid);
			user.setUserName(username);
			user.setSex(sex);
			user.setSid(sid);

			user.setFullName(fullname);
			user.setSchoolID(schoolID);
			user.setImgurl(iconUrl);
			user.setNickName(nickName);
			user.setMobilePhone(mobilePhone);
			user.setEmail(email);
			user.setNotify(notify);
			user.setProtalUserName(protalUserName);
			AppPreferences.getInstance().saveString("sid", sid);
			try {
				// Any exception from setUid or the provider is caught here, so the User is still
				// returned.
				AppStateStore.getInstance().setUid(ssouid);
				@SuppressWarnings("unused")
				TokenRequestProvider tokenReq = new TokenRequestProvider(ssouid,
						"1");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if ("-12".equals(code)) {
				LoginHelper.saveLoginInfo(
						ssouid,
						username,
						"");
			}
			outputs.add((S) user);
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.error(TAG, "\u89e3\u6790\u5f02\u5e38:" + e.toString());
		}
		return outputs;
	}

	
	/**
	 * Unlike the other user parsers, this one stores session state only when code is "1"; other
	 * codes still return a User with just code and msg set.
	 */
	public List<S> parseUserRefresh(String response) {
		List<S> outputs = new ArrayList<S>();
		User user = new User();
		try {
			JSONObject jsonObj = new JSONObject(response);
			String code = jsonObj.optString("code");
			user.setMsg(jsonObj.optString("msg"));
			user.setCode(code);
			if ("1".equals(code)) {
				String ssouid = jsonObj.optString("ssouid");
				user.setUserName(jsonObj.optString("username"));
				user.setUid(ssouid);
				String sid = jsonObj.optString("sid");
				user.setSid(sid);
				AppPreferences.getInstance().saveString("sid", sid);
				String refreshToken = jsonObj.optString("refresh_token");
				AppPreferences.getInstance().saveString("REFRESH_TOKEN", refreshToken);
				try {
					AppStateStore.getInstance().setUid(ssouid);
					@SuppressWarnings("unused")
					TokenRequestProvider tokenReq = new TokenRequestProvider(ssouid, "1");
				} catch (Exception e) {

				}
			}
			outputs.add((S) user);
		} catch (JSONException e) {
			// Invalid JSON is only printed, not sent to Logger, and exceptions from the token
			// provider above are swallowed silently.
			e.printStackTrace();
		}
		return outputs;
	}
}
