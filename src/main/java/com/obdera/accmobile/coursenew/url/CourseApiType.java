/*
 * Lists the course endpoints as RequestParams values. Each constant carries a description, a temp
 * URL and its own parameter map, which CourseUrlBuilder reads and fills in. Because enum constants
 * are singletons, every request using the same constant shares one map, and entries stay there
 * between requests.
 */
package com.obdera.accmobile.coursenew.url;

import com.obdera.framework.net.param.RequestParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum CourseApiType implements RequestParams {
	STUDY_TOOL(""),
	GET_STUDY_TOOLS("获取学习工具"),
	MYSUBJECT_LIST(""),
	CWARE(""),
	GETZBCODE(""),
	FREE_VIDEO_LIST("免费好课列表"),
	GET_NEXT_BEGIN_TIME("最后看课位置"),
	SAVE_NEXT_BEGIN_TIME("保存最后播放位置"),
	CWARE_FREE(""),
	GET_AGREEMENT_INFO("电子签章是否需要签署");

	private String desc = "";
	private String tempUrl = "";
	private Map<String, String> map = new ConcurrentHashMap<>();

	private CourseApiType(String desc) {
		this.desc = desc;
	}

	/**
	 * ConcurrentHashMap rejects null keys and values; the resulting NullPointerException is caught
	 * and printed, so a null value is silently dropped.
	 */
	@Override
	public void addParam(String key, String value) {
		try {
			if (map == null) {
				map = new ConcurrentHashMap<>();
			}
			map.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getDesc() {
		return desc;
	}

	@Override
	public Map<String, String> getMap() {
		// If the map is null, the caller gets a new empty map that is not stored, so anything
		// written to it is lost.
		return map == null ? new ConcurrentHashMap<String, String>() : map;
	}

	@Override
	public String getTempUrl() {
		return tempUrl;
	}

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}
}
