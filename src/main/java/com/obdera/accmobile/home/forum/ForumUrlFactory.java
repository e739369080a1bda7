/*
 * Builds forum request URLs and query parameters from a shared assets Properties object, keyed by
 * ForumUrlType constants. getInstance must be called first, because it creates the singleton and
 * loads the config that every URL method reads. getUrl joins the "forumapi" base with a path for
 * each type, then appends the map from getParams. getPostUrl returns only the base plus the path.
 * getParams stamps each request with the current time. For the two signed types it also adds an
 * MD5 key built from that time together with a configured key or the forum id.
 */
package com.obdera.accmobile.home.forum;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.accmobile.app.config.AppPreferences;
import com.obdera.accmobile.app.config.UserSession;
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

/**
 * 论坛URL
 */
public class ForumUrlFactory extends BaseConfig {
	/** 单例 */
	private static ForumUrlFactory instance = null;
	/** assets配置 */
	private static Properties config;

	public ForumUrlFactory() {
		// Sets the shared instance but leaves config untouched, so config is loaded only through
		// getInstance.
		instance = this;
	}

	public static synchronized ForumUrlFactory getInstance() {
		if (instance == null) {
			instance = new ForumUrlFactory();
			// Loaded once, together with the first instance; later calls reuse both.
			config = AssetConfig.getInstance().getProperties();
		}
		return instance;
	}

	/**
	 * 获取URL链接
	 * 
	 * @param type
	 *            RequestParams
	 * @return String
	 */
	@Override
	public String getUrl(RequestParams type) {
		// Throws ClassCastException for any RequestParams that is not a ForumUrlType.
		ForumUrlType urlType = (ForumUrlType) type;
		String url = "";// 保存请求路径的URL
		// 根据选定的请求类型获取URL
		switch (urlType) {
		// 获取主题列表请求路径的URL
		case GET_TOPIC_TYPE_UR:
			url = config.getProperty("forumapi") + config.getProperty("GET_TOPIC_TYPE_URL");
			break;
		// 发帖时获取uid请求路径的URL
		case FORUM_GETPROFILESSTATUS:
			url = config.getProperty("forumapi") + config.getProperty("FORUM_GETPROFILESSTATUS");
			break;
		// Other constants, including the two post types, get an empty base, and parameters are
		// still appended to it.
		default:// 请求路径为空
			url = "";
			break;
		}
		// Parameters come from getParams, which includes appFlag for every type.
		url = StringUtil2.appendParams(url, getParams(type));
		Logger.info("ForumUrlFactory", urlType.name() + " COURSEURL = " + url);
		return url;
	}

	/**
	 * Unlike getUrl, this appends no parameters and logs nothing; only FORUM_GETTOKEN_URL and
	 * FORUM_ADD_TOPIC_UR map to a path.
	 */
	public String getPostUrl(RequestParams type) {
		ForumUrlType urlType = (ForumUrlType) type;
		String url = "";// 保存请求路径的URL
		// 根据选定的请求类型获取URL
		switch (urlType) {
		// 发帖时获取token请求路径的URL
		case FORUM_GETTOKEN_URL:
			url = config.getProperty("forumapi") + config.getProperty("FORUM_GETTOKEN_URL");
			break;
		// 发帖请求路径的URL
		case FORUM_ADD_TOPIC_UR:
			url = config.getProperty("forumapi") + config.getProperty("FORUM_ADD_TOPIC_UR");
			break;
		default:// 请求路径为空
			url = "";
			break;
		}

		return url;
	}

	/**
	 * 获取URL参数
	 * 
	 * @param type
	 *            RequestParams
	 * @return Map<String , String>
	 */
	@Override
	public Map<String, String> getParams(RequestParams type) {
		// 当前传进的参数类型, 即要干嘛
		ForumUrlType urlType = (ForumUrlType) type;
		// 请求的参数都以 键值对形式保存到map里
		Map<String, String> map = new HashMap<String, String>();
		// 加入用户登录标识
		String uid = UserSession.getUid();
		// 请求参数的时间
		String time = DateUtil.formatDateTime(new Date());
		// 请求参数的key
		String phoneKey = AppPreferences.getInstance().getPhoneKey();
		// 获取当前手机APPkey
		String appKey = PhoneUtil.getAppKey(BaseApplication.context);
		// 获取当前手机APPName
		String appName = PhoneUtil.getVersionName(BaseApplication.context);

		String user = AppPreferences.getInstance().getUser();
		// 获取用户登录信息
		String U = UserSession.getLoginInfo();

		String appFlag = SourceIdResolver.getSourceId();

		// Added before the switch, so every type carries it.
		map.put("appFlag", "1");

		switch (urlType) {
		// 发帖时获取uid
		case FORUM_GETPROFILESSTATUS:
			// Here uid is replaced by the user name plus the configured domain suffix, and it is
			// sent as ssouid.
			uid = UserSession.getUserName() + config.getProperty("domain");
			String forumKey = config.getProperty("forumKey");
			// The key is the MD5 of forumKey followed by time, and the same time string goes out
			// as applytime, so the hash input and the sent time always match.
			String md5Key = Md5Util.md5Utf8Hex(forumKey + time);
			// 手机站类型
			if (BaseApplication.domain.equals("@site-one.example")) {
				map.put("siteid", "146");
			} else if (BaseApplication.domain.equals("@site-two.example")) {
				map.put("siteid", "4");
			} else {
				// Any domain other than the two matched above falls back to this id.
				map.put("siteid", "270");
			}
			map.put("ssouid", uid);
			map.put("applytime", time);
			map.put("key", md5Key);
			break;
		// 获取主题列表
		case GET_TOPIC_TYPE_UR:
			// forumid must have been added with addParam on GET_TOPIC_TYPE_UR beforehand; the
			// constant keeps that map between calls, and getMap returns an empty map if nothing
			// was added.
			Map<String, String> maps = urlType.getMap();// 获取所有参数
			String forumid = maps.get("forumid");
			// 对参数进行Md5 加密
			String md5KeyType = Md5Util.md5Utf8Hex(forumid + "FORUM_SALT_PLACEHOLDER" + time);
			// forumid and time are sent alongside key, so the changing inputs of the hash travel
			// with the request.
			map.put("forumid", forumid);
			map.put("time", time);
			// 手机站类型
			if (BaseApplication.domain.equals("@site-one.example")) {
				map.put("siteid", "146");
			} else if (BaseApplication.domain.equals("@site-two.example")) {
				map.put("siteid", "4");
			} else {
				map.put("siteid", "270");
			}
			map.put("key", md5KeyType);
			break;
		// Other types get only appFlag.
		default:
			break;
		}
		return map;
	}
}
