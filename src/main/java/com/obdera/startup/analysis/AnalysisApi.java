/*
 * Builds the endpoint URL and the signed parameter map for each analytics request, choosing both
 * by the AnalysisRequest constant passed in. getParams reads the caller's values from that
 * constant's map, adds the time, app key and device identifiers, and signs them with an MD5 pkey
 * over selected fields plus a fixed suffix. getUrl serves GET calls by appending those parameters
 * to the URL, while getSecondaryUrl returns the bare URL for POST calls whose body comes from
 * getParams. One shared instance is reached through getInstance.
 */
package com.obdera.startup.analysis;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PackageUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;
import com.obdera.startup.util.DeviceIdProvider;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AnalysisApi extends BaseConfig {
	private static AnalysisApi instance;

	/**
	 * Lazily creates the shared instance; because the public constructor also assigns instance,
	 * callers get whichever object was constructed most recently.
	 */
	public static synchronized AnalysisApi getInstance() {
		if (null == instance) {
			instance = new AnalysisApi();
		}
		return instance;
	}

	public AnalysisApi() {
		instance = this;
	}

	@Override
	public String getUrl(RequestParams tag) {
		String url = "";
		Map<String, String> params;
		AnalysisRequest requestTag = (AnalysisRequest) tag;
		// Only the GET endpoints are mapped here; REQUEST_PHONE, REQUEST_CHECKSIGN and
		// REQUEST_REGIST leave url empty, yet their parameters are still appended below.
		switch (requestTag) {
		case REQUEST_TOKEN:
			url = "http://stats.example/analysisApi/uploadToken.shtm";
			break;
		case REQUEST_MEMBERLEVEL:
			url = "http://stats.example/analysisApi/updateAppMemberLevel.shtm";
			break;
		case REQUEST_USEITME:
			url = "http://stats.example/analysisApi/uploadUseTime.shtm";
			break;
		case REQUEST_RECOMMEND:
			url = "http://stats.example/analysisApi/getReccommendList.shtm";
			break;
		case REQUEST_FEEDBACK:
			url = "http://stats.example/analysisApi/uploadFeedback.shtm";
			break;
		}
		// Parameters go into the query string, so every value getParams produces, pkey included,
		// appears in the URL.
		params = getParams(tag);
		return StringUtil2.appendParams(url, params);
	}

	/**
	 * Returns just the endpoint for the POST requests, whose caller sends getParams output as the
	 * body; any other constant yields an empty string.
	 */
	public String getSecondaryUrl(RequestParams tag) {
		String url = "";
		AnalysisRequest requestTag = (AnalysisRequest) tag;
		switch (requestTag) {
		case REQUEST_PHONE:
			url = "http://stats.example/analysisApi/batchUploadBaseInfo.shtm";
			break;
		case REQUEST_CHECKSIGN:
			url = "http://stats.example/analysisApi/checkSign.shtm";
			break;
		case REQUEST_REGIST:
			url = "http://stats.example/analysisApi/user/insertUser.shtm";
			break;
		}
		return url;
	}

	@Override
	public Map<String, String> getParams(RequestParams tag) {
		AnalysisRequest requestTag = (AnalysisRequest) tag;
		Map<String, String> params = new HashMap<String, String>();
		String uid = "";
		String pkey = "";
		String time = DateUtil.formatDate(new Date());
		String appkey = PhoneUtil.getAppKey(BaseVolleyApplication.appContext);
		String androidid = PhoneUtil.getAndroidId(BaseVolleyApplication.appContext);
		String deviceid = DeviceIdProvider
				.readDeviceIdFromSystem(BaseVolleyApplication.appContext);
		String userName = "";
		String date = DateUtil.formatDate(new Date());
		String sign = "";
		String content = "";
		String unionID = "";
		String platform = "";
		// Every case that reads requestTag.getMap() needs addParam to have been called on this
		// constant first, since the map stays null until then.
		switch (requestTag) {
		case REQUEST_TOKEN:
			uid = requestTag.getMap().get("uid");
			platform = requestTag.getMap().get("platform");
			// pkey is the MD5 hex of the concatenated fields in this exact order, so adding,
			// removing or reordering a field changes the signature.
			pkey = Md5Util.md5Utf8Hex(time + "SALT_PLACEHOLDER");
			params.put("time", time);
			params.put("pkey", pkey);
			params.put("platform", platform);
			params.put("appkey", appkey);
			params.put("userid", uid);
			// token joins the app key and Android ID with an underscore, e.g. key K and ID A give
			// K_A.
			params.put("token", appkey + "_" + androidid);
			break;
		case REQUEST_MEMBERLEVEL:
			unionID = requestTag.getMap().get("unionID");
			pkey = Md5Util.md5Utf8Hex(appkey + unionID + deviceid + time
					+ "SALT_PLACEHOLDER");
			params.put("time", time);
			params.put("appkey", appkey);
			params.put("deviceid", deviceid);
			params.put("memberLevel", unionID);
			params.put("pkey", pkey);
			break;
		case REQUEST_USEITME:
			String totalTime = requestTag.getMap().get("totaltime");
			pkey = Md5Util.md5Utf8Hex(time + "SALT_PLACEHOLDER");
			params.put("time", time);
			params.put("pkey", pkey);
			params.put("deviceid", deviceid);
			params.put("appkey", appkey);
			params.put("totaltime", totalTime);
			break;
		case REQUEST_RECOMMEND:
			String key;
			try {
				ApplicationInfo info = BaseVolleyApplication.appContext
						.getPackageManager().getApplicationInfo(
								BaseVolleyApplication.appContext.getPackageName(),
								PackageManager.GET_META_DATA);
			 // The recommend case takes its key from the APPKEY manifest meta-data rather than
			 // from PhoneUtil.getAppKey, and falls back to a fixed key when the package lookup
			 // fails.
			 key = info.metaData.getString("APPKEY");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				key ="APP_KEY_PLACEHOLDER";
			}
			// Unlike the other cases this uses formatDateTime, and the same newTime string is both
			// signed and sent, so the two always match.
			String newTime = DateUtil.formatDateTime(new Date());
			pkey = Md5Util.md5Utf8Hex(newTime + key + "SALT_PLACEHOLDER");
			params.put("pkey", pkey);
			params.put("time", newTime);
			params.put("appKey", key);
			params.put("preTime", "");
			break;
		case REQUEST_FEEDBACK:
			String fpkey = Md5Util.md5Utf8Hex(time + "SALT_PLACEHOLDER");
			params.put("time", time);
			params.put("pkey", fpkey);
			// Feedback sends getUniqueDeviceId and reads the app key again instead of reusing the
			// deviceid and appkey computed above.
			params.put("deviceid", PhoneUtil.getUniqueDeviceId(BaseVolleyApplication.appContext));
			params.put("appkey",PhoneUtil.getAppKey(BaseVolleyApplication.appContext));
			params.put("version", PhoneUtil.getVersionName(BaseVolleyApplication.appContext));
			params.put("content", requestTag.getMap().get("content"));
			params.put("email", requestTag.getMap().get("email"));
			params.put("userID", requestTag.getMap().get("userID"));
			params.put("siteID", requestTag.getMap().get("siteID"));
			params.put("platformSource", requestTag.getMap().get("platformSource"));
			break;
		case REQUEST_PHONE:
			content = requestTag.getMap().get("content");
			pkey = Md5Util.md5Utf8Hex(date + "SALT_PLACEHOLDER");
			params.put("time", date);
			params.put("pkey", pkey);
			params.put("appkey", appkey);
			params.put("content", content);
			break;
		case REQUEST_CHECKSIGN:
			sign = PackageUtil.getSign(BaseVolleyApplication.appContext);
			// The checksign pkey covers the app signature from PackageUtil.getSign, and the same
			// sign value is sent alongside it.
			pkey = Md5Util.md5Utf8Hex(appkey + sign + date + "SALT_PLACEHOLDER");
			params.put("time", date);
			params.put("pkey", pkey);
			params.put("sign", sign);
			params.put("appkey", appkey);
			break;
		case REQUEST_REGIST:
			uid = requestTag.getMap().get("uid");
			userName = requestTag.getMap().get("userName");
			// channelID comes from getLibraryDeviceId and is both part of the signed string and a
			// sent field.
			String channelID =PhoneUtil.getLibraryDeviceId(BaseVolleyApplication.appContext);
			pkey = Md5Util.md5Utf8Hex(uid + channelID + appkey + time
					+ "SALT_PLACEHOLDER");
			params.put("time", time);
			params.put("appKey", appkey);
			params.put("uid", uid);
			params.put("memberid", userName);
			params.put("channelID", channelID);
			params.put("pkey", pkey);
			break;
		default:
			break;
		}
		return params;
	}
}
