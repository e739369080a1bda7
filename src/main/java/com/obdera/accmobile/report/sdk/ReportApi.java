/*
 * Builds signed GET URLs for course and classroom endpoints without sending anything. Each method
 * formats the current time once and joins request fields, that time and secret values into a
 * string. It hashes that string with CodecUtil.md5 into pkey and puts pkey beside the plain fields
 * in a map, which CodecUtil.buildUrl turns into a query string. The token and ltime values come
 * from AppPreferences, while the base address, paths and PERSONAL_KEY3 come from ReportConfig. The
 * two endorse methods also send siteID from getSiteId.
 */
package com.obdera.accmobile.report.sdk;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.report.sdk.util.CodecUtil;
import com.obdera.baseui.activity.BaseApplication;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 返回访问外网的接口
 */
public class ReportApi {
	/**
	 * 获得站点id
	 * 
	 * @return
	 */
	public static String getSiteId() {
		// "1" is also the fallback, so a domain that matches none of the listed branches reports
		// as site 1.
		String siteId = "1";
		if (BaseApplication.domain == "@chinaacc.com") {
			siteId = "1";
		} else if (BaseApplication.domain == "@chinalawedu.com") {
			siteId = "2";
		} else if (BaseApplication.domain == "@zikao365.com") {
			siteId = "3";
		} else if (BaseApplication.domain == "@jianshe99.com") {
			siteId = "4";
		} else if (BaseApplication.domain == "@med66.com") {
			siteId = "5";
		} else if (BaseApplication.domain == "@g12e.com") {
			siteId = "6";
		} else if (BaseApplication.domain == "@for68.com") {
			siteId = "7";
		} else if (BaseApplication.domain == "@cnedu.cn") {
			siteId = "8";
		} else if (BaseApplication.domain == "@chinatat.com") {
			siteId = "9";
		}
		return siteId;
	}

	/**
	 * 获得附近的人接口
	 * 
	 * @return
	 */
	public static String getNearbyUserUrl(String uid, String version) {
		Date d = new Date();
		// The time string is made once and reused both inside the hash and as the time parameter.
		// Calling formatDate twice could cross a second boundary and give the two different
		// values.
		String time = CodecUtil.formatDate(d);
		String platformSource = "1"; // 平台来源
		// The digest covers uid, platformSource, version, time, token and PERSONAL_KEY3 in that
		// order. ltime is sent but not hashed, and any change of order or members changes pkey.
		String pkey = CodecUtil.md5(uid + platformSource + version + time
				+ AppPreferences.getInstance2().getToken() + ReportConfig.PERSONAL_KEY3);
		Map<String, String> map = new HashMap<String, String>();
		map.put("ltime", AppPreferences.getInstance2().getLongtime());
		map.put("pkey", pkey);
		map.put("time", time);
		map.put("platformSource", platformSource);
		map.put("version", version);
		map.put("userID", uid);
		// A missing property here becomes the text "null" through string concatenation, not a null
		// reference, so buildUrl's null guard does not fire and a URL is still built.
		return CodecUtil.buildUrl(ReportConfig.COURSE_API
				+ ReportConfig.NEARBY_PERSON_GETUSER_INFO, map);
	}

	/**
	 * 获取听课时长
	 * 
	 * @return
	 */
	public static String getHearCourseLengthUrl(String uid,
			String courseNumberForCwareURL, String version) {

		Date d = new Date();
		String time = CodecUtil.formatDate(d);
		String ltime = AppPreferences.getInstance2().getLongtime();

		String platformSource = "1"; // 平台来源
		// This uses the same order as the nearby-user digest, with the subject ID added right
		// after uid and the token placed before PERSONAL_KEY3.
		String pkey = CodecUtil.md5(uid + courseNumberForCwareURL
				+ platformSource + version + time
				+ AppPreferences.getInstance2().getToken() + ReportConfig.PERSONAL_KEY3);
		Map<String, String> map = new HashMap<String, String>();
		map.put("ltime", ltime);
		map.put("pkey", pkey);
		map.put("time", time);
		map.put("platformSource", platformSource);
		map.put("version", version);
		map.put("subjectID", courseNumberForCwareURL);
		map.put("userID", uid);

		return CodecUtil.buildUrl(ReportConfig.COURSE_API
				+ ReportConfig.GET_HEAR_COURSE_LENGTH, map);
	}

	/**
	 * 获取点赞用户
	 * 
	 * @return
	 */
	public static String getEndorseUserUrl(String version, String userID,
			String appSign, String endTime) {
		Date d = new Date();
		String time = CodecUtil.formatDate(d);

		// The endorse digests use neither the token nor PERSONAL_KEY3. They hash userID, time, the
		// platform value "1" and a fixed suffix.
		String pkey = CodecUtil.md5(userID + time + "1" + "SIGN_SALT_PLACEHOLDER");
		Map<String, String> map = new HashMap<String, String>();
		map.put("pkey", pkey);
		map.put("time", time);
		map.put("platformSource", "1");
		map.put("version", version);
		map.put("userID", userID);
		map.put("appSign", appSign);
		map.put("endTime", endTime);
		// siteID and the other fields after pkey are sent unsigned, so changing them leaves pkey
		// the same.
		map.put("siteID", getSiteId());
		return CodecUtil.buildUrl(
				"http://analysis.example/analysisApi/classroom/getEndorseUser.shtm", map);
	}

	/**
	 * 更新点赞
	 * 
	 * @param praiseUser
	 * @param userID
	 * @param version
	 * @param praiseUserName
	 * @param appSign
	 * @param iconUrl
	 * @param actionType
	 * @return
	 */
	public static String updateEndorseUrl(String praiseUser, String userID,
			String version, String praiseUserName, String appSign,
			String iconUrl, String actionType) {
		Date d = new Date();
		String time = CodecUtil.formatDate(d);

		// praiseUser sits between time and the platform value. praiseUserName, iconUrl and
		// actionType are not part of the hash.
		String pkey = CodecUtil.md5(userID + time + praiseUser + "1"
				+ "SIGN_SALT_PLACEHOLDER");
		Map<String, String> map = new HashMap<String, String>();
		map.put("pkey", pkey);
		map.put("time", time);
		map.put("platformSource", "1");
		map.put("version", version);
		map.put("userID", userID);
		map.put("praiseUser", praiseUser);
		map.put("praiseUserName", praiseUserName);
		map.put("appSign", appSign);
		map.put("iconUrl", iconUrl);
		map.put("actionType", actionType);
		map.put("siteID", getSiteId());
		return CodecUtil.buildUrl(
				"http://analysis.example/analysisApi/classroom/updateEndorse.shtm", map);
	}

	/**
	 * 获取问题
	 * 
	 * @return
	 */
	public static String getQuestionUrl(String uid,
			String courseNumberForCwareURL, String version) {

		Date d = new Date();
		String time = CodecUtil.formatDate(d);
		String token = AppPreferences.getInstance2().getToken();
		String ltime = AppPreferences.getInstance2().getLongtime();

		String platformSource = "1"; // 平台来源
		// This puts PERSONAL_KEY3 before the token, the reverse of getHearCourseLengthUrl, even
		// though both take the same parameters.
		String pkey = CodecUtil.md5(uid + courseNumberForCwareURL
				+ platformSource + version + time + ReportConfig.PERSONAL_KEY3
				+ token);
		Map<String, String> map = new HashMap<String, String>();
		map.put("ltime", ltime);
		map.put("pkey", pkey);
		map.put("time", time);
		map.put("platformSource", platformSource);
		map.put("version", version);
		map.put("subjectID", courseNumberForCwareURL);
		map.put("userID", uid);
		return CodecUtil.buildUrl(ReportConfig.COURSE_API
				+ ReportConfig.GET_QUESTION_PORT, map);
	}

	/**
	 * 获取周课堂课程
	 * 
	 * @return
	 */
	public static String getWeekClassroomUrl(String uid,
			String courseNumberForCwareURL, String version) {

		Date d = new Date();
		String time = CodecUtil.formatDate(d);
		String token = AppPreferences.getInstance2().getToken();
		String ltime = AppPreferences.getInstance2().getLongtime();

		String platformSource = "1"; // 平台来源
		// Here time comes before platformSource and version, unlike getQuestionUrl. Each method
		// keeps its own order, so the builders cannot be merged without changing their digests.
		String pkey = CodecUtil.md5(uid + courseNumberForCwareURL + time
				+ platformSource + version + ReportConfig.PERSONAL_KEY3 + token);
		Map<String, String> map = new HashMap<String, String>();
		map.put("ltime", ltime);
		map.put("pkey", pkey);
		map.put("time", time);
		map.put("platformSource", platformSource);
		map.put("version", version);
		map.put("subjectID", courseNumberForCwareURL);
		map.put("userID", uid);

		return CodecUtil.buildUrl(ReportConfig.COURSE_API
				+ ReportConfig.GET_WEEK_CLASSROOM_COURSE_PORT, map);
	}
}
