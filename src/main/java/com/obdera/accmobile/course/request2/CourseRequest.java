/*
 * Builds request URLs and signed parameter maps for course-related endpoints, keyed by
 * CourseRequestType. getRequestUrl picks a base and path from the inherited properties and passes
 * them, together with the output of buildParams, to StringUtil2.buildUrl. getPostUrl returns only
 * the bare URL for the two POST kinds. buildParams writes the common fields into the type's map,
 * then adds pkey, the MD5 hex of a concatenation of values in an order that differs per type. One
 * shared instance carries pageStart and pageEnd from one call to the next.
 */
package com.obdera.accmobile.course.request2;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.Map;
import java.util.Random;

/**
 * 课程体系请求接口
 */
public class CourseRequest extends BaseConfig {

	private static final String TAG = "c";

	private static CourseRequest instance;

	/**
	 * pageStart and pageEnd are set only when the map has pageNumStart; otherwise they keep their
	 * values from an earlier call on this shared instance, or 0 if none was made.
	 */
	private int pageStart;

	private int pageEnd;

	/**
	 * Synchronized lazy creation ensures that concurrent first callers get one instance.
	 */
	public static synchronized CourseRequest getInstance() {
		if (instance == null) {
			instance = new CourseRequest();
		}
		return instance;
	}
	public String getRequestUrl(RequestParams requestParams) {
		String memberUrl = properties.getProperty("memberapi");
		String requestUrl = "";
		// Parameters that are not a CourseRequestType make this cast throw ClassCastException.
		CourseRequestType params = (CourseRequestType) requestParams;
		// GET_APPOINTMENT_MESSAGE, UPDATE_ERRATA, GET_TEMPLE_LIST and SUBMIT_DATA have no case
		// here, so they keep an empty base URL but still get their parameters built and signed.
		switch (params) {
		
		case SHARE_PAGE:
			requestUrl = memberUrl + properties.getProperty("SHARE_PAGE");
			break;
		// This kind uses the mobileapi base instead of memberapi.
		case GET_EDU_SUBJECT_PROMPT:
			requestUrl = properties.getProperty("mobileapi")
					+ properties.getProperty("GET_EDU_SUBJECT_PROMPT");
			break;
		
		case GET_APPOINTMENT:
			requestUrl = memberUrl+properties.getProperty("GET_APPOINTMENT");
			break;
		case GET_CLASS_MESSAGE:
			requestUrl = memberUrl+properties.getProperty("GET_CLASS_MESSAGE");
			break;
		case ERRATA_DETAIL_INIT:
			requestUrl = memberUrl+properties.getProperty("ERRATA_DETAIL_INIT");
			break;
	
		
		case GET_ERRATA_LIST:
			requestUrl = memberUrl+properties.getProperty("GET_ERRATA_LIST");
			break;
		
		}
		return StringUtil2.buildUrl(requestUrl, buildParams(requestParams));
	}

	

	public String getPostUrl(RequestParams requestParams) {
		String memberUrl = properties.getProperty("memberapi");
		String URL = "";
		CourseRequestType params = (CourseRequestType) requestParams;
		// Only GET_APPOINTMENT_MESSAGE and UPDATE_ERRATA have a POST URL; every other kind gets
		// "".
		switch (params) {
		
		case GET_APPOINTMENT_MESSAGE:
			URL = memberUrl + properties.getProperty("GET_APPOINTMENT_MESSAGE");
			break;
		case UPDATE_ERRATA:
			URL = memberUrl + properties.getProperty("UPDATE_ERRATA");
			break;
		
		
		default:
			return "";

		}
		return URL;

	}

	public Map<String, String> buildParams(RequestParams requestParams) {
		CourseRequestType params = (CourseRequestType) requestParams;
		String uid = UserSession.getUid();
		
		// The same time string is both sent and signed, so the pkey and the time parameter always
		// agree.
		String time = DateUtil.formatDateTime(new Date());
		String version = PhoneUtil.getVersionName(BaseApplication.context);
		String uuid = AppPreferences.getInstance2().getUusid();
		String ltime = AppPreferences.getInstance2().getLongtime();
		// The random value is sent with the request but is not part of any pkey.
		String random = String.valueOf(new Random().nextLong());
		String pkey_param = AppPreferences.getInstance2()
				.getPreferencePrivateKey();
		
		// When addParam has been called, this is the map stored on the enum constant, so these
		// puts remain for later requests of the same kind; otherwise it is a fresh map that is
		// filled and returned but not kept.
		Map<String, String> requestMap = params.getMap();
		
		requestMap.put("random", random);
		requestMap.put("platformSource", "1");
		requestMap.put("ltime", ltime);
		requestMap.put("version", version);
		
		requestMap.put("time", time);
		// Pages hold ten items, e.g. pageNumStart "11" gives pageStart 11 and pageEnd 20; a value
		// that is not a number throws NumberFormatException.
		if (requestMap.get("pageNumStart") != null) {
			this.pageStart = Integer.parseInt(requestMap.get("pageNumStart"));
			this.pageEnd = pageStart + 10 - 1;
			requestMap.put("pageNumEnd", String.valueOf(pageEnd));
		}
		String id;
		String pkey_value = "";
		
		switch (params) {
		
	
		case ERRATA_DETAIL_INIT:
			// The order of the appends is part of the signature, so reordering them changes the
			// hash; a missing map value is appended as the text "null" by StringBuilder.
			pkey_value = new StringBuilder().append(requestMap.get("corrigendumID"))
			.append("1").append(version).append(time).append(uuid).append(
					pkey_param).toString();
			
			
			pkey_value = Md5Util.md5Utf8Hex(pkey_value);
			requestMap.put("pkey", pkey_value);
			return requestMap;
		case UPDATE_ERRATA:
			// The order here differs from ERRATA_DETAIL_INIT: the stored private key comes before
			// uuid and time.
			pkey_value = new StringBuilder().append(requestMap.get("corrigendumID"))
			.append("1").append(version).append(pkey_param).append(uuid).append(
					time).toString();
			
			
			pkey_value = Md5Util.md5Utf8Hex(pkey_value);
			requestMap.put("pkey", pkey_value);
			return requestMap;
			
		case GET_CLASS_MESSAGE:
			//获取班级详细
			requestMap.put("uid", uid);
			id = requestMap.get("eduSubjectID");
			pkey_value = new StringBuilder().append(id).append(uid)
					.append("1").append(version).append(pkey_param).append(uuid)
					.append(time).toString();
			
			pkey_value = Md5Util.md5Utf8Hex(pkey_value);
			requestMap.put("pkey", pkey_value);
			return requestMap;
		case GET_APPOINTMENT:
			//获取预约
			requestMap.put("uid", uid);
			id = requestMap.get("classID");
			pkey_value = new StringBuilder().append(id).append(uid)
					.append("1").append(version).append(pkey_param).append(uuid).append(
							time).toString();
			pkey_value = Md5Util.md5Utf8Hex(pkey_value);
			requestMap.put("pkey", pkey_value);
			return requestMap;
		case GET_EDU_SUBJECT_PROMPT:
			//获取学科提示
			id = SourceIdResolver.getSourceId();
			 pkey_value = new StringBuilder().append(id)
			.append(requestMap.get("eduSubjectID"))
			 .append("1").append(version).append(time).append(uuid).append(
							this.properties.getProperty("PERSONAL_KEY")).toString();
			 pkey_value = Md5Util.md5Utf8Hex(pkey_value);
			requestMap.put("pkey", pkey_value);
			return requestMap;
			
		
		case GET_ERRATA_LIST:
			//获取勘误列表
			requestMap.put("uid", uid);
			id = requestMap.get("eduSubjectID");
			// Puts uid before the subject id, then appends the page bounds straight from the
			// fields, e.g. 11 and 20 become "1120".
			pkey_value = new StringBuilder().append(uid).append(id)
					.append(this.pageStart).append(this.pageEnd)
					.append("1").append(version).append(pkey_param).append(uuid)
					.append(time).toString();
			pkey_value = Md5Util.md5Utf8Hex(pkey_value);
			requestMap.put("pkey", pkey_value);
			return requestMap;
		
		
		case SHARE_PAGE:
			pkey_value = new StringBuilder().append(requestMap.get("disID"))
				.append(requestMap.get("shareID"))
				 .append("1").append(version).append(time).append(uuid).append(
						 pkey_param).toString();
			pkey_value = Md5Util.md5Utf8Hex(pkey_value);
			requestMap.put("pkey", pkey_value);
			return requestMap;
		case GET_APPOINTMENT_MESSAGE:
			//添加预约
			requestMap.put("uid", uid);
			pkey_value = new StringBuilder()
				.append(requestMap.get("callType")).append(uid)
				.append(requestMap.get("classID"))
				.append(requestMap.get("reserveRemark"))
				.append(requestMap.get("reservedDate"))
				.append(requestMap.get("reservedTime"))
				.append("1").append(version).append(pkey_param).append(uuid)
				.append(time)
				.toString();
			pkey_value = Md5Util.md5Utf8Hex(pkey_value);
			requestMap.put("pkey", pkey_value);
			return requestMap;
		
		// Kinds without a signing case, such as GET_TEMPLE_LIST and SUBMIT_DATA, get an empty
		// pkey.
		default:
			requestMap.put("pkey", pkey_value);
			return requestMap;
		}

	}

}
