/*
 * Enumerates the forum request types that ForumUrlFactory turns into URLs, each carrying a
 * description, an optional parameter map and a temporary URL. Each constant is a single shared
 * instance, so parameters added with addParam persist on it across requests until overwritten.
 */
package com.obdera.accmobile.home.forum;

import com.obdera.accmobile.app.stat.ConstantsHolder;
import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum ForumUrlType implements RequestParams {

	/** 主题列表地址 */
	GET_TOPIC_TYPE_UR("获取主题列表"),
	FORUM_GETPROFILESSTATUS("发帖时获取uid"),
	FORUM_GETTOKEN_URL("发帖时获取token"),
	FORUM_ADD_TOPIC_UR("发帖");

	private String desc = "";
	/** 成员变量 */
	public ConstantsHolder arg;
	/** 参数 */
	private Map<String, String> map;
	/** 临时请求url */
	private String tempUrl = "";

	private ForumUrlType(String desc) {
		this.desc = desc;
	}

	@Override
	public void addParam(String key, String value) {
		try {
			if (this.map == null) {
				this.map = new HashMap<String, String>();
			}
			this.map.remove(key);
			this.map.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getDesc() {
		return this.desc;
	}

	@Override
	public Map<String, String> getMap() {
		// Returns a fresh empty map when none was added, so writes to that result are not kept.
		return this.map == null ? new HashMap<String, String>() : this.map;
	}

	@Override
	public String getTempUrl() {
		return this.tempUrl;
	}

	public void setTempUrl(String url) {
		this.tempUrl = url;
	}
}
