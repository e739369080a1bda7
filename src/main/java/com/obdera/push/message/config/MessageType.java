/*
 * Request kinds for the message API, each carrying a description, an optional temp URL and a
 * parameter map filled through addParam. Because enum constants are shared singletons, parameters
 * added for one request stay on that constant for later requests until overwritten.
 */
package com.obdera.push.message.config;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

public enum MessageType implements RequestParams {


	MESSAGE_LIST("消息列表"), MESSAGE_DETAIL("消息详情"),NEW_MESSAGE_LIST("示例学堂消息详情");

	private HashMap<String, String> map;
	private String desc = "";
	private String tempUrl = "";

	MessageType(String desc) {
		this.desc = desc;
	}

	@Override
	public String getDesc() {
		return desc;
	}

	public void setTempUrl(String tempUrl) {
		this.tempUrl = tempUrl;
	}

	@Override
	public Map<String, String> getMap() {
		if (map == null) {
			// With nothing added, a fresh empty map is returned, so writes to it are not kept.
			return new HashMap<String, String>();
		}
		return map;
	}

	@Override
	public void addParam(String name, String content) {
		try {
			if (map == null) {
				map = new HashMap<String, String>();
			}
			if (map.containsKey(name)) {
				map.remove(name);
			}
			map.put(name, content);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getTempUrl() {
		return tempUrl;
	}

}
