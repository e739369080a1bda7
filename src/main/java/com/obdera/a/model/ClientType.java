/*
 * Two client kinds, each carrying the lowercase string that AppRunInfo stores as appType.
 */
package com.obdera.a.model;

/**
 * 统计数据来源的客户端类型
 */
public enum ClientType {
	ANDROID_MOBILE("android_mobile"), ANDROID_PAD("android_pad");

	private final String name;

	ClientType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
