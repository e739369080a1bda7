/*
 * Lists the live-module request types as an enum implementing RequestParams; each constant holds a
 * description, a temporary URL and a parameter map filled through addParam. A JVM holds only one
 * instance per enum constant, so its map and tempUrl are shared by every caller using that
 * constant.
 */
package com.obdera.accmobile.home.forum;

import com.obdera.accmobile.app.stat.ConstantsHolder;
import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播模块URL请求参数设置类
 */
public enum LiveRequest implements RequestParams {
	// 获取直播列表
	GET_LIVECLASSLIST("获取直播列表"),
	// 获取直播课程辅导信息
	GET_ZBCOURSEEDUMESSAGE("获取直播课程辅导信息"),
	// 获取我的直播列表
	GET_MYLIVECLASSLIST("获取我的直播列表"),
	// 获取网校轮循图
	GET_PICTURE("获取网校轮循图"),
	//是否购课
	GET_ISBUYZBCOURSE("是否购课"),
	//关注或取消课程
	GET_FOLLOWANDCANCELZBCOURSE("关注或取消课程"),
	//获取直播详细
	GET_LIVEDETAIL("获取直播课程详情页"),
	//判断是否关注
	GET_ISFOLLOW("判断是否关注此直播"),
	//获取直播状态
	GET_ZB_PLAYFLAG("获取直播状态");
	
	private String desc = "";
	private String tempUrl="";
	public ConstantsHolder arg;
	/**
	 * 添加变量
	 * 
	 * @Title: addParam
	 * @return void
	 */
	@Override
	public void addParam(String key, String value) {
		try {
			// Created lazily on the first addParam; later calls replace any earlier value for the
			// same key.
			if (map == null) {
				map = new HashMap<String, String>();
			}
			map.remove(key);
			map.put(key, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getDesc() {
		return desc;
	}

	private LiveRequest(String desc) {
		this.desc = desc;
	}

	private Map<String, String> map;

	// 获取参数 map，未设置时返回新的空 map
	@Override
	public Map<String, String> getMap() {

		// When nothing has been added, the empty map returned here is not stored, so entries put
		// into it are lost; only addParam keeps values.
		return map == null ? new HashMap<String, String>() : map;
	}
	@Override
	public String getTempUrl() {
	
		return tempUrl;
	}
	public void setTempUrl(String tempUrl) {
	
		this.tempUrl = tempUrl;
	}
	
}
