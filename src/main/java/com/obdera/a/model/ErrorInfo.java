/*
 * Holds one error report as strings: code, message, stack trace, app and OS versions, device
 * model, the time it occurred and the user id, plus the row key from setKey. No field is filled in
 * automatically.
 */
package com.obdera.a.model;

/**
 * 统计数据库中一行记录
 */
public class ErrorInfo {
	private String errorCode;
	private String errorMessage;
	/**
	 * Stored as one string; the class does not split or truncate it.
	 */
	private String stackTrace;
	private String appVersion;
	private String osVersion;
	private String deviceModel;
	private String occurTime;
	private String userId;
	private String unguid;
	private String id;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getStackTrace() {
		return stackTrace;
	}

	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}

	public String getOccurTime() {
		return occurTime;
	}

	public void setOccurTime(String occurTime) {
		this.occurTime = occurTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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
