/*
 * A plain string holder for client environment data: app key, app and SDK versions, package name,
 * system version, manufacturer, screen size, language, country and carrier, plus a row key.
 * Nothing is computed or checked here, and all fields start null.
 */
package com.obdera.a.model;

/**
 * 统计数据库中一行记录
 */
public class ClientInfo {
	private String appKey;
	private String appVersion;
	private String packageName;
	private String sdkVersion;
	private String systemVersion;
	private String manufacturer;
	private String screenSize;
	private String language;
	private String country;
	private String carrier;
	/**
	 * Set only through setKey, together with id.
	 */
	private String unguid;
	private String id;

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public void setSystemVersion(String systemVersion) {
		this.systemVersion = systemVersion;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public String getScreenSize() {
		return screenSize;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	/** 行的唯一标识与库中 _id */
	public void setKey(String unguid, String id) {
		this.unguid = unguid;
		this.id = id;
	}

	public String getUnguid() {
		return unguid;
	}

	public String getId() {
		return id;
	}
}
