/*
 * Collects device and runtime facts as strings for reporting. The no-argument constructor leaves
 * every field null, so callers must fill it through the setters. The Context constructor reads
 * everything at once from the display metrics, the Build constants, the app's utilities and the
 * telephony service.
 */
package com.obdera.startup.device;

/**
 * 上报用的手机与运行信息
 */
public class DeviceInfo {
	private String deviceId;
	private String brand;
	private String platform;
	private String resolution;
	private String version;
	private String appVersion;
	private String network;
	private String operator;
	private String runtime;

	public DeviceInfo() {
	}

	/** 当前手机的信息：设备号、品牌、平台编号、分辨率、系统版本、应用版本、网络、运营商、虚拟机 */
	public DeviceInfo(android.content.Context context, DeviceType type) {
		android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
		deviceId = com.obdera.framework.util.PhoneUtil.getUniqueDeviceId(context);
		// Brand and model are joined by a single space into one string.
		brand = android.os.Build.BRAND + " " + android.os.Build.MODEL;
		// The DeviceType's getValues() number, stored as text.
		platform = String.valueOf(type.getValues());
		// Pixel width and height are joined by an asterisk, as in 1080*1920.
		resolution = dm.widthPixels + "*" + dm.heightPixels;
		version = android.os.Build.VERSION.RELEASE;
		appVersion = com.obdera.framework.util.PhoneUtil.getVersionName(context);
		// Anything that is not Wi-Fi, including no connection at all, is reported as mobile.
		network = com.obdera.framework.util.NetworkUtil.isWifi(context) ? "wifi" : "mobile";
		android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context.getSystemService(android.content.Context.TELEPHONY_SERVICE);
		// Without a telephony service, the operator is the empty string rather than null.
		operator = tm == null ? "" : tm.getNetworkOperatorName();
		// Read from the java.vm.version system property, which is null if the property is absent.
		runtime = System.getProperty("java.vm.version");
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getNetwork() {
		return network;
	}

	public void setNetwork(String network) {
		this.network = network;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getRuntime() {
		return runtime;
	}

	public void setRuntime(String runtime) {
		this.runtime = runtime;
	}
}
