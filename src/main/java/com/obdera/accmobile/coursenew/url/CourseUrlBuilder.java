/*
 * Turns a CourseApiType into a full request URL. getRequestUrl joins the "courseapi" base property
 * with a path property chosen per type, then appends the parameters from buildParams through
 * StringUtil2.buildUrl. buildParams writes into the constant's shared map. It reads inputs
 * specific to the type, computes an MD5 pkey over a per-type concatenation of ids, platform
 * source, version, time, token and the PERSONAL_KEY3 property, then adds the common fields.
 * getSaveUrl returns only a path, with no parameters.
 */
package com.obdera.accmobile.coursenew.url;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.Map;
import java.util.Random;

/**
 * 此处将请求地址拼接好
 */
public class CourseUrlBuilder extends BaseConfig {
	@Override
	public String getRequestUrl(RequestParams requestUrlParams) {
		String url="";
		// The cast requires a CourseApiType; any other RequestParams implementation throws
		// ClassCastException.
		CourseApiType tpe= (CourseApiType) requestUrlParams;
		switch (tpe){
			case STUDY_TOOL:
				url=properties.getProperty("courseapi")+properties.getProperty("COURSE_STUDY_TOOL");
				break;
			case GET_STUDY_TOOLS:
				url=properties.getProperty("courseapi")+properties.getProperty("GET_STUDY_TOOLS");
				break;
			case MYSUBJECT_LIST:
				url=properties.getProperty("courseapi")+properties.getProperty("COURSE_MYSUBJECT_INTERFACE");
				break;
			case CWARE:
				url=properties.getProperty("courseapi")+properties.getProperty("COURSE_CWARE_INTERFACE");
				break;
			case GETZBCODE:
				url=properties.getProperty("courseapi")+properties.getProperty("GETZBCODE_BYCOURSEID");
				break;
			case FREE_VIDEO_LIST:
				url=properties.getProperty("courseapi")+properties.getProperty("COURSE_FREE_VIDEO_INTERFACE");
				break;
			case GET_NEXT_BEGIN_TIME:
				url=properties.getProperty("courseapi")+properties.getProperty("COURSE_HISTORY_GETNEXTBEGINETIMEBATCH_INTERFACE");
				break;
			case CWARE_FREE:
				url=properties.getProperty("courseapi")+properties.getProperty("COURSE_SUBJECT_INTERFACE");
				break;
			case GET_AGREEMENT_INFO:
				url=properties.getProperty("courseapi")+properties.getProperty("GET_AGREEMENT_INFO");
				break;
			default:
				break;
		}
		// buildParams writes into the map held by the enum constant, so values set on this call
		// are still present on the next request of the same type.
		Map<String,String> params=buildParams(requestUrlParams);
		return StringUtil2.buildUrl(url,params);
	}

	@Override
	public String getSaveUrl(RequestParams requestUrlParams) {
		String url="";
		CourseApiType tpe= (CourseApiType) requestUrlParams;
		switch (tpe){
			case SAVE_NEXT_BEGIN_TIME:
				url=properties.getProperty("courseapi")+properties.getProperty("COURSE_HISTORY_SAVENEXTBEGINETIME_INTERFACE");
				break;
			default:
				break;
		}
		return url;
	}

	@Override
	public Map<String, String> buildParams(RequestParams requestUrlParams) {
		CourseApiType tpe= (CourseApiType) requestUrlParams;
		Map<String, String> params = requestUrlParams.getMap();
		String uid = UserSession.getUid();
		// The time is computed once per call, so the signed time and the "time" parameter always
		// match.
		String time = DateUtil.formatDateTime(new Date());
		String appKey = PhoneUtil.getAppKey(BaseApplication.context);
		String versionName = PhoneUtil.getVersionName(BaseApplication.context);
		String token = AppPreferences.getInstance().getToken();
		String personalKey = this.properties.getProperty("PERSONAL_KEY3");
		String platformSource = "1";
		String ltime = AppPreferences.getInstance().getLongtime();
		String enuuid=UserSession.getEnuuid();

		String str = "";
		String siganture = "";
		String source = "";
		String eduSubjectID = "";
		String courseID = "";

		switch (tpe){
			/**
			 * 获取学习工具
			 */
			case STUDY_TOOL:
				// The source is uid, edusubjectID, "1", version, time, token and personal key in
				// that order; for example, uid 7 and subject 12 start the source as "7121",
				// followed by the version.
				String courseEduSubjectID = params.get("edusubjectID");
				source = uid + courseEduSubjectID + platformSource + versionName + time + token + personalKey;
				siganture = Md5Util.md5Utf8Hex(source);
				// A missing edusubjectID makes get return null, and this put then throws
				// NullPointerException, because the map is always a ConcurrentHashMap.
				params.put("edusubjectID", courseEduSubjectID);
				params.put("userID", uid);
				break;
			/**
			 * 获取学习工具
			 */
			case GET_STUDY_TOOLS:
				String editSubjectID = params.get("edusubjectID");
				// Same fields in the same order as STUDY_TOOL.
				source = uid + editSubjectID + platformSource + versionName + time + token + personalKey;
				siganture = Md5Util.md5Utf8Hex(source);
				params.put("userID", uid);
				params.put("edusubjectID", editSubjectID);
				break;
			/**
			 * 获取我的学科列表
			 */
			case MYSUBJECT_LIST:
				// Signs enuuid instead of uid and puts the personal key before the token; the pkey
				// stored here is set again, to the same value, after the switch.
				source = enuuid + platformSource + versionName + time + personalKey + token;
				siganture = Md5Util.md5Utf8Hex(source);
				params.put("", String.valueOf(new Random().nextLong()));
				params.put("pkey", siganture);
				params.put("", enuuid);
				break;
			case CWARE:
				String cwareID = params.get("");
				params.put("fordown", "");
				// Unlike the other cases, the time comes last in this source, after the token.
				source = enuuid + cwareID + platformSource + versionName + personalKey + token + time;
				siganture = Md5Util.md5Utf8Hex(source);
				params.put("", enuuid);
				params.put("vflag", "1");
				break;
			/**
			 * 获取直播间code
			 */
			case GETZBCODE:
				str = params.get("");
				source = str + platformSource + versionName + time + token + personalKey;
				siganture = Md5Util.md5Utf8Hex(source);
				break;
			/**
			 * 获取免费好课列表
			 */
			case FREE_VIDEO_LIST:
				// Signs the courseID, teacherID and year values in that order.
				eduSubjectID = params.get("courseID");
				courseID = params.get("teacherID");
				str = params.get("year");
				source = eduSubjectID + courseID + str + platformSource + versionName + time + token + personalKey;
				siganture = Md5Util.md5Utf8Hex(source);
				break;
			/**
			 * 批量获取最后看课位置
			 */
			case GET_NEXT_BEGIN_TIME:
				String userCwareIds = params.get("eduSubjectID");
				// A missing eduSubjectID is signed as nothing rather than the text "null", so the
				// source then starts with the uid followed by "1".
				if (userCwareIds != null) {
					userCwareIds = userCwareIds;
				} else {
					userCwareIds = "";
				}
				source = uid + userCwareIds + platformSource + versionName + time + token + personalKey;
				siganture = Md5Util.md5Utf8Hex(source);
				params.put("userID", uid);
				break;
			case CWARE_FREE:
				cwareID = params.get("courseID");
				// Only the courseID value is signed ahead of the common fields.
				source = cwareID + platformSource + versionName + time + token + personalKey;
				siganture = Md5Util.md5Utf8Hex(source);
				break;
			/**
			 * 获取电子章是否需要签署
			 */
			case GET_AGREEMENT_INFO:
				String uId2 = params.get("");
				// Here the version leads and the uid comes after the token.
				source = versionName + platformSource + time + token + uid + personalKey;
				siganture = Md5Util.md5Utf8Hex(source);
				params.put("", uId2);
				params.put("uid", uid);
				params.put("", enuuid);
				break;
			/**
			 * 保存最后看课位置
			 */
			case SAVE_NEXT_BEGIN_TIME:
				String history = params.get("history");
				// Only the history value is signed ahead of the common fields.
				source = history + platformSource + versionName + time + token + personalKey;
				siganture = Md5Util.md5Utf8Hex(source);
				break;
			default:
				break;
			}
		// These common fields are written last, so they overwrite same-named entries. The random
		// value is new on every call, and platformSource stays "1", matching the value that was
		// signed.
		params.put("pkey", siganture);
		params.put("time", time);
		params.put("ltime", ltime);
		params.put("version", versionName);
		params.put("random", String.valueOf(new Random().nextLong()));
		params.put("platformSource", "1");
		return params;
	}
}
