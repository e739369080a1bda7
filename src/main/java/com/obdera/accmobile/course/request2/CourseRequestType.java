/*
 * Lists course request kinds, each with a description and its own parameter map. An enum constant
 * exists once, so the map filled by addParam lives on the constant and is shared by every request
 * of that kind until a key is overwritten. getMap hands back a fresh empty map until addParam is
 * called for the first time.
 */
package com.obdera.accmobile.course.request2;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum CourseRequestType implements RequestParams {
	

	
	
	SHARE_PAGE("分享功能H5热门视频分享"),//h5热门视频
	GET_EDU_SUBJECT_PROMPT("获取科目下的提示语"),
	GET_APPOINTMENT("获取预约列表"),
	
	GET_CLASS_MESSAGE("获取班级信息"),
	
	GET_APPOINTMENT_MESSAGE("添加预约"),
	
	ERRATA_DETAIL_INIT("获取勘误详情"),
	
	GET_ERRATA_LIST("获取勘误列表"),
	
	UPDATE_ERRATA("添加点击勘误次数"),
	
	GET_TEMPLE_LIST("获取列表"),
	
	SUBMIT_DATA("提交数据");
	
	
	



	private String desc = "";
	private Map<String, String> map;
	private String tempUrl = "";

	private CourseRequestType(String desc) {
		this.desc = desc;
	}

	@Override
	public String getDesc() {
		return this.desc;
	}

	@Override
	public Map<String, String> getMap() {
		return map != null ? map : new HashMap<String, String>();
	}

	@Override
	public void addParam(String key, String value) {
		try {
			if (map == null) {
				map = new HashMap<String, String>();
			}
			// A later addParam with the same key replaces the earlier value; any exception is
			// printed and swallowed.
			map.remove(key);
			map.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getTempUrl() {
		return tempUrl;
	}

	public void setTempUrl(String url) {
		this.tempUrl = url;
	}

}
