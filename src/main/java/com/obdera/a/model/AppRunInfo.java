/*
 * Captures one app launch. The constructor reads the current time, device id, OS version, model,
 * brand, network state and screen size. It fills uid, imei and macAddress with empty strings. The
 * no-argument constructor leaves every field null, to be filled through setters. setKey stores the
 * row key.
 */
package com.obdera.a.model;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.obdera.framework.util.DeviceIdUtil;
import com.obdera.framework.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * app启动参数信息：channel 存本次启动时间（runTime 列）
 */
public class AppRunInfo {
	private String uid;
	private String channel;
	private String deviceId;
	private String osVersion;
	private String appType;
	private String model;
	private String brand;
	private String imei;
	private String networkType;
	private String macAddress;
	private String resolution;
	private String unguid;
	private String id;

	public AppRunInfo() {
	}

	/** 记录本次启动：时间、设备与网络信息 */
	public AppRunInfo(Context context, ClientType clientType) {
		// These three are set to empty strings rather than read from the device, so records built
		// here hold "" instead of null for them.
		uid = "";
		// Formatted as year-month-day with a 24-hour time and seconds. Locale.US keeps the digits
		// ASCII whatever the device language.
		channel = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		deviceId = DeviceIdUtil.getDeviceId2(context);
		osVersion = Build.VERSION.RELEASE;
		// A null client type gives an empty string instead of throwing.
		appType = clientType == null ? "" : clientType.getName();
		model = Build.MODEL;
		brand = Build.BRAND;
		imei = "";
		// Wi-Fi is checked first, so a device reporting both gets "wifi". With neither, the value
		// is "none".
		networkType = NetworkUtil.isWifi(context) ? "wifi" : NetworkUtil.isMobile(context) ? "mobile" : "none";
		macAddress = "";
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Width comes first, then height, from the current display metrics. For example, 1080 and
		// 2340 give "1080*2340".
		resolution = dm.widthPixels + "*" + dm.heightPixels;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getNetworkType() {
		return networkType;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setKey(String unguid, String id) {
		this.unguid = unguid;
		this.id = id;
	}
}
