/*
 * Loads the user's profile, caches the raw response per user and turns it into a UserData for a
 * DataCallback. handleSuccess checks "code", stores the text under a key built from the uid, then
 * calls parseUserData, which is static and parses any response text of the same shape. setCallback
 * must be called before a reply arrives.
 */
package com.obdera.accmobile.personal.network;

import android.text.TextUtils;

import com.obdera.accmobile.app.config.UserSession;
import com.obdera.accmobile.personal.bean.UserData;
import com.obdera.accmobile.personal.util.DataCallback;
import com.obdera.accmobile.personal.util.TextCacheFile;
import com.obdera.accmobile.shopping.parser.PayXmlParser;
import com.obdera.framework.request.provider.NetProvider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataRequest extends NetProvider {

	public UserDataRequest(String url, Map<String, String> params) {
		super(0, url, params);
	}

	private DataCallback<UserData> callback;

	public void setCallback(DataCallback<UserData> cb) {
		callback = cb;
	}

	/**
	 * The JSON must contain a "userdata" object; invalid JSON throws JSONException. A missing
	 * string field becomes an empty string, and every text value passes through
	 * PayXmlParser.stripHtml.
	 */
	public static UserData parseUserData(String response) throws JSONException {
		JSONObject jo = new JSONObject(response);
		JSONObject jo_userData = jo.optJSONObject("userdata");

		UserData userData = new UserData();
		userData.setIconUrl(PayXmlParser.stripHtml(jo_userData.optString("iconUrl")));
		userData.setNickName(PayXmlParser.stripHtml(jo_userData.optString("nickName")));
		userData.setSex(PayXmlParser.stripHtml(jo_userData.optString("sex")));
		userData.setAddress(PayXmlParser.stripHtml(jo_userData.optString("address")));
		userData.setBirthday(PayXmlParser.stripHtml(jo_userData.optString("birthday")));
		userData.setName(PayXmlParser.stripHtml(jo_userData.optString("fullName")));

		String phone = PayXmlParser.stripHtml(jo_userData.optString("mobilePhone"));
		// Every "|" is removed, so "12|34" becomes "1234".
		phone = phone.contains("|") ? phone.replace("|", "") : phone;
		userData.setPhone(phone);

		userData.setEmail(PayXmlParser.stripHtml(jo_userData.optString("email")));
		userData.setProvince(PayXmlParser.stripHtml(jo_userData.optString("province")));
		userData.setCity(PayXmlParser.stripHtml(jo_userData.optString("city")));
		userData.setSign(PayXmlParser.stripHtml(jo_userData.optString("sign")));

		int percent = 0;
		try {
			// The percent is the number before the first "%": both "85%" and "85" give 85. Empty
			// or non-numeric text such as "n/a" leaves 0, after the exception is printed.
			String fullCStr = jo_userData.optString("fullC").trim();
			if (!TextUtils.isEmpty(fullCStr)) {
				percent = Integer.parseInt(fullCStr.contains("%") ? fullCStr.split("%")[0] : fullCStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        userData.setPercent(percent);
		return userData;
	}

	@Override
	public void handleSuccess(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				String code = jsonObject.optString("code");
				if ("1".equals(code)) {
					// The uid in the response comes first and the session uid is the fallback.
					// With neither, nothing is cached, but the data is still parsed and delivered.
					String uid = jsonObject.optString("uid");
					if (TextUtils.isEmpty(uid)) {
						uid = UserSession.getUid();
                    }
					if (!TextUtils.isEmpty(uid)) {
						//  缓存数据
						TextCacheFile.saveCache(uid + "user_data", response);
					}

					//  获取真正的数据
					UserData userData = parseUserData(response);
					//  返回数据
					callback.onSuccess(userData);
				} else {
					String msg = jsonObject.optString("msg");
					callback.onError(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void handleError(String errorMsg) {
		callback.onError(errorMsg);
	}

}
