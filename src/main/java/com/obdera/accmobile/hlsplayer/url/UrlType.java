/*
 * Lists the request kinds known to the player's address builder. Each constant carries a
 * description and a parameter map that is created on the first addParam. Since an enum constant is
 * one shared instance, parameters stay on it across requests until overwritten. getMap hands out a
 * new empty map when none exists yet, so anything written into that map is not kept.
 */
package com.obdera.accmobile.hlsplayer.url;

import com.obdera.accmobile.app.stat.ConstantsHolder;
import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum UrlType implements RequestParams {
	GET_NODE("获取笔记"), INSERT_NOTE("提交笔记"), DELETE_NOTE("删除笔记"), GETVIDEOPOINT(
			"知识点章节列表"), SAVEWZW("网中网提交"), ZIYUAN("学习资源"), SHIXUN("实训中心"), SHIXUN_FORVIDEO(
				"视频下实训"), ZIYUAN_FORVIDEO("视频下资源"),
	LONGTIME("系统时间"), EVALUATE_TEACHER("教师评价"), M3U8("M3U8"), POINT_TIME_LIST(
			"知识点时间列表"), UPLOAD_RECORD("看课流水记录"),COURSE_HANDOUT_DOWNLOAD(
					"获取讲义列表"), COURSE_GET_HANDOUT_DOWANLOAD_URL(
							"获取讲义下载地址"),SERVICE_LIST("播放线路"),UPLOAD_RECORD_MORE("多课件看课流水记录");

	/**
	 * Stays null until the first addParam. After that it is shared by every use of this constant.
	 */
	private Map<String, String> map;
	private String desc = "";
	/**
	 * Public and mutable. getUploadUrl reads it, and the code shown never sets it.
	 */
	public ConstantsHolder arg;
	private String tempUrl = "";

	private UrlType(String desc) {
		this.desc = desc;
	}

	@Override
	public void addParam(String key, String val) {
		try {
			if (map == null) {
				map = new HashMap<String, String>();
			}
			map.remove(key);
			map.put(key, val);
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
		// The new map returned here is not stored, so a caller's writes into it are lost unless
		// addParam has already created the real map.
		if (map == null) {
			return new HashMap<String, String>();
		} else {
			return map;
		}
	}

	@Override
	public String getTempUrl() {
		return tempUrl;
	}

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

}
