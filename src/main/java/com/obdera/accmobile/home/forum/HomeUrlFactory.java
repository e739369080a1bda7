/*
 * Builds the request URLs for the home and news screens. getUrl picks a base address from the
 * "mobileapi" or "courseapi" entry of an asset properties table, adds an endpoint path chosen by
 * the HomeUrlType constant, then appends the parameter map that getParams returns. getParams
 * gathers session, device and preference values and reads request-specific fields from the
 * request's own map. It then computes an MD5 signature, pkey, over a concatenation whose order is
 * set per endpoint, and adds a common set of fields. getUrlPrefix returns only base plus path for
 * a few types, and properties3 is static state shared by all three methods.
 */
package com.obdera.accmobile.home.forum;

import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.crypto.Md5Util;
import com.obdera.framework.dialog.SourceIdResolver;
import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.BaseConfig;
import com.obdera.framework.net.param.RequestParams;
import com.obdera.framework.util.AssetConfig;
import com.obdera.framework.util.DateUtil;
import com.obdera.framework.util.PhoneUtil;
import com.obdera.framework.util.StringUtil2;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

public class HomeUrlFactory extends BaseConfig {
	/**
	 * Every constructor call also assigns this field, so getInstance returns the most recently
	 * constructed object.
	 */
	private static HomeUrlFactory instance;
	/**
	 * Endpoint table from AssetConfig. It is assigned only in getInstance when instance is still
	 * null, and getUrl, getUrlPrefix and some getParams cases dereference it, so getInstance must
	 * have run before those methods are used.
	 */
	private static Properties properties3;

	public HomeUrlFactory() {
		instance = this;
	}

	/**
	 * @MethodName: getInstance
	 * @Description: 单例模式
	 * @return HomeUrlFactory
	 */
	public static synchronized HomeUrlFactory getInstance() {
		// synchronized on the class, so concurrent first calls to getInstance are serialized and
		// the table is loaded once.
		if (instance == null) {
			instance = new HomeUrlFactory();
			properties3 = AssetConfig.getInstance().getProperties();
		}
		return instance;
	}

	/**
	 * @Title: getUrl
	 * @Description: 接口列表
	 * @param @param instanceType
	 * @param @return
	 * @return String
	 */
	public String getUrl(RequestParams instanceType) {
		String baseUrl = "";
		// The cast requires a HomeUrlType; any other RequestParams implementation, such as
		// LiveRequest, throws ClassCastException here.
		HomeUrlType type = (HomeUrlType) instanceType;
		switch (type) {
		// 新闻模块接口
		case GET_FIRST_COLUMN:// 获取首页一节点
		case GET_SECOND_COLUMN:// 获取首页二节点
		case GET_THIRD_COLUMN:// 获取首页三节点
		case GET_FORTH_COLUMN:// 获取首页四节点
		case GET_SPEC_MESSAGE:
		case GET_RANDOM_MESSAGE:
		case GET_ESSEL_DISPLAY_ITEM:
		case GET_COLUMN_BREAK:
		case INSERT_RECORD_GLANCE:
		case GET_IS_COLLECTION_NEWS:
		case ADD_COLLECTION_NEWS:
		case CANCEL_COLLECTION_NEWS:
		case GET_BOTTOM_CONTROL:
		case GET_WECHAT_LIVE_LIST:
		case HOME_GET_BACKGROUND_FUNCTION:
		case GET_HOTVIDEO:
		case GET_HOME_ACTIVITY:// 首页弹窗
			// For this group the property key is the constant's own name. GET_HOTVIDEO, for
			// example, looks up the entry "GET_HOTVIDEO" and appends it to the mobileapi value, so
			// each constant needs an entry spelled exactly like it.
			baseUrl = properties3.getProperty("mobileapi")
					+ properties3.getProperty(type.name());
			break;
		case GET_NEWSCONTENT:// 获取某个ID的内容
			baseUrl = properties3.getProperty("courseapi")
					+ properties3.getProperty("GET_NEWSCONTENT_INTERFACE");
			break;
		case GET_DISPLAYITEM:// 获取轮播图片
			baseUrl = properties3.getProperty("mobileapi")
					+ properties3.getProperty("GET_DISPLAYITEM_INTERFACE");
			break;
		case GET_COUNTDOWN_INTERFACE:// 倒计时
			baseUrl = properties3.getProperty("courseapi")
					+ properties3.getProperty("GET_COUNTDOWN_INTERFACE");
			break;
		case SIGN_DATA:// 签到查询
			// This path is read from the inherited properties field, not from properties3, and the
			// same holds for SIGN_IN.
			baseUrl = properties3.getProperty("mobileapi")
					+ properties.getProperty("GET_SIGNED_DATE");
			break;
		case SIGN_IN:// 签到
			baseUrl = properties3.getProperty("mobileapi")
					+ properties.getProperty("GET_SIGN_IN");
			break;
		case JIKAO_JIANJIE:
			baseUrl = properties3.getProperty("courseapi")
					+ properties3.getProperty("JIKAO_JIANJIE");
			break;
		case JIKAO_LOGIN:
			baseUrl = properties3.getProperty("courseapi")
					+ properties3.getProperty("JIKAO_LOGIN");
			break;
		case QUANZHEN_MONI:
			baseUrl = properties3.getProperty("courseapi")
					+ properties3.getProperty("QUANZHEN_MONI");
			break;
		case MEDAL_LIST:
			baseUrl = properties3.getProperty("mobileapi")
					+ properties3.getProperty("MEDAL_LIST");
			break;
		case MEDAL_STATE_CHANGE:
			baseUrl = properties3.getProperty("mobileapi")
					+ properties3.getProperty("MEDAL_STATE_CHANGE");
			break;
		case GET_START_TEACHER:
			baseUrl = properties3.getProperty("courseapi")
					+ properties3.getProperty("GET_START_TEACHER");
			break;
		case GET_DIS_MESSAGE_LIST:
		case HOME_GET_TEACHER_LIST:
		case HOME_GET_MAJOR_ID_LIST:
			baseUrl = properties3.getProperty("courseapi")
			+ properties3.getProperty(type.name());
			break;
		// Types without a case here, such as DUIBALOGIN, leave baseUrl as the empty string, and
		// that empty string is passed to appendParams as is.
		default:
			break;
		}
		// getParams runs on every call, so each URL carries a fresh time, random value and pkey.
		String url = StringUtil2.appendParams(baseUrl, getParams(instanceType));
		Logger.log("HomeUrlFactory", instanceType.name() + " COURSEURL = " + url);
		return url;
	}

	/**
	 * @Title: getUrlPrefix
	 * @Description: 根据不同的接口获得核心地址
	 * @param @param instanceType
	 * @param @return
	 * @return String
	 */
	public String getUrlPrefix(RequestParams instanceType) {
		String resultUrl = "";
		HomeUrlType type = (HomeUrlType) instanceType;
		switch (type) {
		case INSERT_RECORD_GLANCE://浏览记录
		case ADD_COLLECTION_NEWS://收藏
		case CANCEL_COLLECTION_NEWS://取消收藏
			// Unlike getUrl, no parameters are appended. For ADD_COLLECTION_NEWS, for example, the
			// result is the mobileapi value followed by the ADD_COLLECTION_NEWS entry.
			resultUrl = properties3.getProperty("mobileapi")
			+ properties3.getProperty(instanceType.name());
			break;	case DUIBALOGIN:
				resultUrl = properties3.getProperty("courseapi")
						+ properties3.getProperty("DUIBALOGN");
			// Any other type returns the empty string.
			break;	default:
			break;
		}
		return resultUrl;
	}

	/*
	 * 组装各接口的请求参数，并按接口计算签名 pkey
	 */
	@Override
	public Map<String, String> getParams(RequestParams instanceType) {
		HomeUrlType type = (HomeUrlType) instanceType;
		// Starts as a fresh map, but most cases replace it with instanceType.getMap(). That drops
		// the appFlag entry put below, which is why appFlag is put again after the switch.
		Map<String, String> map = new HashMap<String, String>();
		// Read before refreshSession runs. SIGN_DATA, SIGN_IN and DUIBALOGIN overwrite it from the
		// request map, and whatever it holds last is sent as userID.
		String uid = UserSession.getUserId();
		// One reading serves both every case's digest and the time field, so the signed and the
		// sent time always match.
		String time = DateUtil.formatDateTime(new Date());
		String ltime = AppPreferences.getInstance2().getLongtime();
		String appkey = PhoneUtil.getAppKey(BaseApplication.context);
		String version = PhoneUtil.getVersionName(BaseApplication.context);
		String token = AppPreferences.getInstance2().getToken();
		// Used instead of a properties key only by JIKAO_JIANJIE, JIKAO_LOGIN, QUANZHEN_MONI and
		// GET_START_TEACHER.
		String privateKey = AppPreferences.getInstance2().getPreferencePrivateKey();
		UserSession.refreshSession();
		String siteID = SourceIdResolver.getSourceId();
		// Stays empty for types with no case in the switch, so pkey is then sent as an empty
		// string.
		String pkey = "";
		String value2 = "";
		String value3 = "";
		String value4 = "";
		String value5 = "";
		String value6 = "";
		String value7 = "";
		map.put("appFlag", "1");

		// Each case fixes its own order of request fields, the literal "1", version, time, token
		// and a key. Any change in order or content gives a different MD5. A missing map entry is
		// concatenated as the text "null", because Java string concatenation renders null that
		// way.
		switch (type) {
		case GET_FIRST_COLUMN://获取首页一节点
			// Example: siteID "7", version "2.0", time T and token K hash the string "712.0"
			// followed by T, K and the PERSONAL_KEY value.
			pkey = Md5Util.md5Utf8Hex(siteID + "1" + version + 
					time + token + properties.getProperty("PERSONAL_KEY"));
			break;
		case GET_SECOND_COLUMN://获取首页二节点
			// Only the parent column ID is copied from the request next to the common fields; the
			// rest of the request map is not sent.
			value2 = instanceType.getMap().get("firstColumnID");
			pkey = Md5Util.md5Utf8Hex(value2 + "1" + version + time
					+ token + properties.getProperty("PERSONAL_KEY"));
			map.put("firstColumnID", value2);
			break;
		case GET_THIRD_COLUMN://获取首页三节点
			value2 = instanceType.getMap().get("secondColumnID");
			pkey = Md5Util.md5Utf8Hex(value2 + "1" + version + time
					+ token + properties.getProperty("PERSONAL_KEY"));
			map.put("secondColumnID", value2);
			break;
		case GET_FORTH_COLUMN://获取首页四节点
			value2 = instanceType.getMap().get("thirdColumnID");
			pkey = Md5Util.md5Utf8Hex(value2 + "1" + version + time
					+ token + properties.getProperty("PERSONAL_KEY"));
			map.put("thirdColumnID", value2);
			break;
			case GET_SPEC_MESSAGE:
			// The request map itself becomes the parameter map, so the common fields are added to
			// whatever getMap returns. If that is the request's stored map, it keeps those entries
			// afterwards.
			map = instanceType.getMap();
			pkey = Md5Util.md5Utf8Hex((instanceType.getMap().get("disID"))
					+ instanceType.getMap().get("pageNumStart")
					+ instanceType.getMap().get("pageNumEnd") + "1" + version
					+ time + token + properties.getProperty("PERSONAL_KEY"));
			break;
			case GET_RANDOM_MESSAGE:
				map = instanceType.getMap();
				pkey = Md5Util.md5Utf8Hex((instanceType.getMap().get("disID"))
						+ instanceType.getMap().get("pageNumStart")
						+ instanceType.getMap().get("pageNumEnd") + "1" + version
						+ time + token + properties.getProperty("PERSONAL_KEY"));
			break;
		case GET_ESSEL_DISPLAY_ITEM:
			map = instanceType.getMap();
			pkey = Md5Util.md5Utf8Hex(siteID + "1" + version + time + token
					+ properties.getProperty("PERSONAL_KEY"));
			break;
		case GET_COLUMN_BREAK://分栏断点
			map = instanceType.getMap();
			value2 = siteID;
			value3 = instanceType.getMap().get("updateTime");
			value4 = "1";
			value5 = version;
			value6 = time;
			value7 = token;
			pkey = Md5Util.md5Utf8Hex(value2 + value3 + value4 + value5 + value6
					+ value7 + properties.getProperty("PERSONAL_KEY"));
			break;
		case INSERT_RECORD_GLANCE://浏览记录
			map = instanceType.getMap();
			value2 = uid;
			value3 = instanceType.getMap().get("newsID");
			value4 = siteID;
			value5 = instanceType.getMap().get("flag");

			pkey = Md5Util.md5Utf8Hex(value2 + value3 + value4 + value5 + "1" + version
					+ time + token + properties.getProperty("PERSONAL_KEY"));
			break;
		case GET_IS_COLLECTION_NEWS://是否收藏
			map = instanceType.getMap();
			value2 = uid;
			value3 = siteID;
			value4 = instanceType.getMap().get("flag");
			value5 = instanceType.getMap().get("newsID");

			pkey = Md5Util.md5Utf8Hex(value2 + value3 + value4 + value5 + "1"
					+ version + time + token
					+ properties.getProperty("PERSONAL_KEY"));

			break;
		case ADD_COLLECTION_NEWS://收藏
			map = instanceType.getMap();
			value2 = instanceType.getMap().get("flag");
			value3 = instanceType.getMap().get("newsID");
			value4 = uid;
			value5 = siteID;
			pkey = Md5Util.md5Utf8Hex(value2 + value3 + value4 + value5 + "1" + version
					+ time + token + properties.getProperty("PERSONAL_KEY"));
			break;
		case CANCEL_COLLECTION_NEWS://取消收藏
			map = instanceType.getMap();
			value2 = instanceType.getMap().get("flag");
			value3 = uid;
			value4 = siteID;
			value5 = instanceType.getMap().get("newsID");
			// The digest order here is flag, uid, newsID, siteID, unlike ADD_COLLECTION_NEWS,
			// which uses flag, newsID, uid, siteID.
			pkey = Md5Util.md5Utf8Hex(value2 + value3 + value5 + value4 + "1" + version
					+ time + token + properties.getProperty("PERSONAL_KEY"));
			break;
		case GET_BOTTOM_CONTROL://二级下面模块GET_BOTTOM_CONTROL
			value2 = siteID;
			pkey = Md5Util.md5Utf8Hex(value2 + "1" + version + time
					+ token + properties.getProperty("PERSONAL_KEY"));
			break;
		case GET_WECHAT_LIVE_LIST://获取直播列表
			map = instanceType.getMap();
			value2 = instanceType.getMap().get("startIndex");
			value3 = instanceType.getMap().get("endIndex");
			value4 = "1";
			value5 = version;
			value6 = time;
			value7 = token;
			pkey = Md5Util
					.md5Utf8Hex(value2 + value3 + siteID + value4 + value5 + value6
							+ value7
							+ properties.getProperty("PERSONAL_KEY"));
			break;	case HOME_GET_BACKGROUND_FUNCTION:// 背景和图标
			map = instanceType.getMap();
			value2 = "1";
			value3 = version;
			value4 = time;
			value5 = map.get("module");
			value6 = siteID;
			pkey = Md5Util.md5Utf8Hex(value2 + value3 + value4 + value5 + value6
					+ token + properties.getProperty("PERSONAL_KEY"));
			break;
		case GET_HOTVIDEO:
			map = instanceType.getMap();
			value2 = instanceType.getMap().get("disID");
			value3 = instanceType.getMap().get("pageNumStart");
			value4 = instanceType.getMap().get("pageNumEnd");
			value5 = "1";
			value6 = version;
			value7 = time;
			pkey = Md5Util
					.md5Utf8Hex(value2 + value3 + value4 + value5 + value6
							+ value7 + token
							+ properties.getProperty("PERSONAL_KEY"));
			break;
		case GET_DIS_MESSAGE_LIST:
			map = instanceType.getMap();
			value2 = instanceType.getMap().get("disID");
			value3 = instanceType.getMap().get("pageNumStart");
			value4 = instanceType.getMap().get("pageNumEnd");
			value5 = "1";
			value6 = version;
			value7 = time;
			String value8 = token;

			// Signed with PERSONAL_KEY3 from the inherited properties. GET_NEWSCONTENT,
			// GET_COUNTDOWN_INTERFACE and DUIBALOGIN instead read PERSONAL_KEY3 from properties3.
			pkey = Md5Util
					.md5Utf8Hex(value2 + value3 + value4 + value5 + value6
							+ value7 + value8
							+ properties.getProperty("PERSONAL_KEY3"));
			break;
		case HOME_GET_TEACHER_LIST://获取主老师列表
			map = instanceType.getMap();
			value2 = map.get("tutorshipId");
			value3 = map.get("subjectId");
			pkey = Md5Util.md5Utf8Hex(value2 + value3 + version + "1" + time
					+ token + properties.getProperty("PERSONAL_KEY"));
			break;	case HOME_GET_MAJOR_ID_LIST://主修班级ID
			map = instanceType.getMap();
			pkey = Md5Util.md5Utf8Hex(version + "1" + time + token
					+ properties.getProperty("PERSONAL_KEY"));
			break;
		case GET_NEWSCONTENT:// 获取某个ID的内容
			map = instanceType.getMap();
			// After the cast, type and instanceType are the same object, so type.getMap() reads
			// the same fields.
			value2 = type.getMap().get("courseEduID");
			value3 = type.getMap().get("disID");
			value4 = "1";
			value5 = version;
			value6 = time;
			value7 = token;
			pkey = Md5Util.md5Utf8Hex(value2 + value3 + value4 + value5
					+ value6 + value7
					+ properties3.getProperty("PERSONAL_KEY3"));
			break;
		case GET_DISPLAYITEM:// 获取轮播图片
			value2 = instanceType.getMap().get("courseEduID");
			pkey = Md5Util.md5Utf8Hex("1" + version + time + token
					+ properties3.getProperty("PERSONAL_KEY"));
			map.put("courseEduID", value2);
			break;
		case GET_COUNTDOWN_INTERFACE:// 倒计时
			value2 = instanceType.getMap().get("courseEduID");
			pkey = Md5Util.md5Utf8Hex(value2 + version + "1" + time + token
					+ properties3.getProperty("PERSONAL_KEY3"));
			// Only this case sends appkey, and the request's courseEduID is sent under the name
			// majorID.
			map.put("appkey", appkey);
			map.put("majorID", value2);
			break;
		case SIGN_DATA:// 签到查询
			// uid comes from the request rather than the session here, and the final userID field
			// carries this value.
			uid = instanceType.getMap().get("uid");
			value2 = instanceType.getMap().get("startDate");
			value3 = instanceType.getMap().get("endDate");
			// This digest has no token and ends with a fixed literal instead of a properties key;
			// SIGN_IN does the same.
			pkey = Md5Util.md5Utf8Hex(uid + siteID + "1" + version + time
					+ "YOUR_SIGN_SALT");
			map.put("startDate", value2);
			map.put("endDate", value3);
			map.put("uid", uid);
			map.put("username", UserSession.getUserName());
			break;
		case SIGN_IN://签到
			uid = instanceType.getMap().get("uid");
			value2 = instanceType.getMap().get("userName");
			pkey = Md5Util.md5Utf8Hex(uid + value2 + SourceIdResolver.getSourceId() + "1" + version
					+ time + "YOUR_SIGN_SALT");
			map.put("username", value2);
			map.put("uid", uid);
			break;
		case JIKAO_JIANJIE:
			// Only "1", version, time and privateKey are hashed; no request field and no token are
			// included.
			pkey = Md5Util.md5Utf8Hex("" + "1" + version + time
					+ privateKey);
			break;
		case JIKAO_LOGIN:
			// The request's userID is only hashed. The userID field actually sent is the session
			// uid, put after the switch.
			value2 = instanceType.getMap().get("userID");
			value3 = instanceType.getMap().get("eduSubjectID");
			pkey = Md5Util.md5Utf8Hex(value2 + value3 + "1" + version + time
					+ privateKey);
			map.put("eduSubjectID", value3);
			break;
		case QUANZHEN_MONI:
			value2 = instanceType.getMap().get("majorID");
			pkey = Md5Util.md5Utf8Hex(value2 + "1" + version + time
					+ privateKey);
			map.put("majorID", value2);
			break;
		case MEDAL_LIST:
			pkey = Md5Util.md5Utf8Hex(siteID + uid + "1" + version + time
					+ token + properties.getProperty("PERSONAL_KEY"));
			break;
		case MEDAL_STATE_CHANGE:
			value2 = instanceType.getMap().get("certificateUrl");
			value3 = instanceType.getMap().get("medalID");
			value4 = instanceType.getMap().get("medalType");
			// Order is medalID, medalType, uid, certificateUrl, then the common tail.
			pkey = Md5Util.md5Utf8Hex(value3 + value4 + uid + value2 + "1"
					+ version + time + token
					+ properties.getProperty("PERSONAL_KEY"));
			map.put("certificateUrl", value2);
			map.put("medalID", value3);
			map.put("medalType", value4);
			break;
		case GET_START_TEACHER:// 教授列表
			map = instanceType.getMap();
			value2 = instanceType.getMap().get("endIndex");
			value3 = instanceType.getMap().get("startIndex");
			pkey = Md5Util.md5Utf8Hex("1" + version + time + token
					+ privateKey);
			map.put("endIndex", value2);
			map.put("startIndex", value3);
			break;
		case GET_HOME_ACTIVITY:// 获取首页弹窗活动
			map = instanceType.getMap();
			pkey = Md5Util.md5Utf8Hex(uid + siteID + version + "1" + time
					+ token + properties.getProperty("PERSONAL_KEY"));
			break;
		// Here time comes before version in the digest, the reverse of the other cases, and the
		// request's userName and uid are sent as ssouid and wwwuid.
		case DUIBALOGIN:
			value2 = instanceType.getMap().get("userName");
			uid = instanceType.getMap().get("uid");
			value4 = instanceType.getMap().get("vip");
			pkey = Md5Util.md5Utf8Hex(value2 + uid
					+ "1" + time + version + properties3.getProperty("PERSONAL_KEY3"));
			map.put("redirect", instanceType.getMap().get("redirect"));
			map.put("ssouid", value2);
			map.put("wwwuid", uid);
			map.put("vip", value4);
			break;
		default:
			break;
		}
		// These puts run after every case and overwrite same-named keys taken from the request
		// map, such as a request's own userID or time.
		map.put("appFlag", "1");
		// nextLong can be negative, so random may start with a minus sign.
		map.put("random", String.valueOf(new Random().nextLong()));
		map.put("userID", uid);
		map.put("siteID", siteID);
		map.put("ltime", ltime);
		map.put("pkey", pkey);
		map.put("platformSource", "1");
		map.put("time", time);
		map.put("version", version);
		return map;
	}

}
