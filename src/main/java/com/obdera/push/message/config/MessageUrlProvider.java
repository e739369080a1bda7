/*
 * Builds the GET URL for a MessageType. buildUrl picks the endpoint path from the inherited
 * properties by type, prefixes it with the jpushapi base and appends the query that buildParams
 * builds. buildParams reads uid, push_id, from_row, end_row, categoryID and operatorTime from the
 * type's parameter map, adds the app version, a formatted current time and the app key, and signs
 * each request with an MD5 pkey. The inputs to that pkey and their order differ per type.
 */
package com.obdera.push.message.config;

import android.text.TextUtils;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.dialog.AppPreferences;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息相关 url构造
 */
public class MessageUrlProvider extends BaseConfig {

	public String buildUrl(RequestParams baseType) {
		// The cast assumes a MessageType; any other RequestParams throws ClassCastException.
		MessageType messageType = (MessageType) baseType;
		String url = "";
		String jpushAPI = properties.getProperty("jpushapi");
		switch (messageType) {
		case MESSAGE_LIST:
			url = jpushAPI + properties.getProperty("JPUSH_MESSAGE_LIST");
			break;
		case MESSAGE_DETAIL:
			url = jpushAPI + properties.getProperty("JPUSH_MESSAGE_DETAIL");
			break;
		case NEW_MESSAGE_LIST:
			url = jpushAPI + properties.getProperty("NEW_MESSAGE_LIST");
			break;
		default:
			break;
		}
		Map<String, String> params = buildParams(baseType);
		return StringUtil2.appendParams(url, params);
	}

	public Map<String, String> buildParams(RequestParams baseType) {
		MessageType messageType = (MessageType) baseType;
		Map<String, String> Params = new HashMap<String, String>();
		String time = "";
		String version = PhoneUtil.getVersionName(BaseApplication.context);
		// One time string feeds both the signature and the time parameter, so they match within a
		// call.
		time = DateUtil.formatDateTime(new Date());
		String appkey = properties.getProperty("appkey");
		String fromRow = messageType.getMap().get("from_row");
		String endRow = messageType.getMap().get("end_row");
		String token = AppPreferences.getInstance().getToken();
		String longtime = AppPreferences.getInstance().getLongtime();
		// 当前登录用户id
		String userID = messageType.getMap().get("uid");
		// pushid
		String pushid = messageType.getMap().get("push_id");
		switch (messageType) {
		case MESSAGE_LIST:
			// The list signature is the MD5 of userID, appkey, "1" (the platformSource value),
			// version, time and a fixed suffix. A missing userID is concatenated as the text
			// "null".
			String pkey = Md5Util.md5Utf8Hex(userID + appkey + "1" + version + time + "YOUR_PKEY_SALT");
			Params.put("pkey", pkey);
			Params.put("userID", userID);
			if (!TextUtils.isEmpty(pushid)) {
				Params.put("pushID", pushid);
			}
			// String.valueOf turns a missing row bound into the text "null" rather than leaving it
			// out.
			Params.put("fromRow", String.valueOf(fromRow));
			Params.put("toRow", String.valueOf(endRow));
			Params.put("appKey", appkey);
			Params.put("time", time);
			Params.put("platformSource", "1");
			Params.put("version", version);
			break;
		case MESSAGE_DETAIL:
			// The detail signature leaves out userID and appkey.
			String p_key = Md5Util.md5Utf8Hex(pushid + "1" + version + time + "YOUR_PKEY_SALT");
			Params.put("pkey", p_key);
			Params.put("time", time);
			Params.put("platformSource", "1");
			Params.put("version", version);
			if (!TextUtils.isEmpty(pushid)) {
				Params.put("pushID", pushid);
			}
			break;
		case NEW_MESSAGE_LIST:
			String categoryID = messageType.getMap().get("categoryID");
			// This signature joins source id, userID, categoryID, fromRow, endRow, platform "1",
			// version, time, token and PERSONAL_KEY. The token is signed but not sent as a
			// parameter.
			String keycode = SourceIdResolver.getSourceId() + userID + categoryID
					+ fromRow + endRow + "1" + version + time + token
					+ properties.getProperty("PERSONAL_KEY");
			String key = Md5Util.md5Utf8Hex(keycode);
			Params.put("categoryID", categoryID);
			// Here the row bounds are put as read, possibly null, under the names fromNum and
			// toNum rather than fromRow and toRow.
			Params.put("fromNum", fromRow);
			Params.put("ltime", longtime);
			Params.put("pkey", key);
			Params.put("platformSource", "1");
			Params.put("siteID", SourceIdResolver.getSourceId());
			Params.put("time", time);
			Params.put("toNum", endRow);
			Params.put("userID", userID);
			Params.put("version", version);
			// operatorTime is sent only when set and is not part of the signature.
			String operatorTime = messageType.getMap().get("operatorTime");
			if (!TextUtils.isEmpty(operatorTime)) {
				Params.put("operatorTime", operatorTime);
			}
			break;
		default:
			break;
		}
		return Params;
	}

}
