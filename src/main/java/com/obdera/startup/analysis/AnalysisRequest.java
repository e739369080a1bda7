/*
 * Names each analytics request and carries the values its caller supplies. Since enum constants
 * are single shared objects, the map filled through addParam lives for the whole process: values
 * persist between requests, and a later addParam with the same key overwrites the earlier one.
 */
package com.obdera.startup.analysis;

import com.obdera.framework.log.Logger;
import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum AnalysisRequest implements RequestParams{
	REQUEST_PHONE("提交手机信息"),

	REQUEST_CHECKSIGN("检查签名"),
	
	REQUEST_TOKEN("提交唯一令牌"),
	
	REQUEST_MEMBERLEVEL("联盟号"),
	
	REQUEST_USEITME("用户使用时间"),
	
	REQUEST_RECOMMEND("应用推荐"),
	
	REQUEST_REGIST("注册信息"),
	
	REQUEST_FEEDBACK("请求反馈");
	
	private String desc = "";// 枚举项的描述
	
	private Map<String, String> map = null;

	private AnalysisRequest(String desc) {
		this.desc = desc;
	}

	@Override
	public String getDesc() {
		return desc;
	}

	@Override
	public String getTempUrl() {
		return null;
	}

	@Override
	public Map<String, String> getMap() {
		return map;
	}

	@Override
	public void addParam(String key, String value) {
		try {
			// The map is created on the first addParam, so getMap returns null for a constant that
			// has never had a parameter added.
			if (map == null) {
				map =  new HashMap<String, String>();
			}
			map.put(key, value);
		} catch (Exception e) {
			Logger.error("ExtraUrl", e.toString());
		}
	}
	

}
