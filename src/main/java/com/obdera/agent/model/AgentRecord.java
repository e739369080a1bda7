/*
 * Holds the fields that every user-behaviour record shares, all of them strings with plain getters
 * and setters. The record kinds subclass it without adding fields, so they differ only in their
 * class, which RecordDao turns into the row's type tag. Every field starts as null, stays null
 * until it is set, and is never checked.
 */
package com.obdera.agent.model;

/**
 * 用户行为记录：各类记录共有的字段，存入库并整批上传
 */
public class AgentRecord {
	/**
	 * Gson stores and restores these fields by their names, so renaming a field changes the saved
	 * JSON, and the values in rows saved earlier are no longer read.
	 */
	private String action;
	private String uid;
	private String userName;
	private String appName;
	/**
	 * deviceId, deviceCode and recordDeviceCode are three separate fields; setting one leaves the
	 * other two null.
	 */
	private String deviceId;
	private String deviceCode;
	private String recordDeviceCode;
	private String mac;
	/**
	 * Holds the position as one string, not as separate numbers.
	 */
	private String location;
	private String extraInfo;
	/**
	 * The times are strings with no enforced format, and endTime is never compared with beginTime.
	 */
	private String beginTime;
	private String endTime;
	private String cwareId;
	private String videoId;
	/**
	 * A string, not a boolean, so it is stored as whatever text was set.
	 */
	private String isCharge;
	private String requestUrl;
	private String protocol;
	/**
	 * Also text, so any arithmetic on it needs parsing first; NumberUtil.stringToInt, for example,
	 * gives 0 for anything that is not a number.
	 */
	private String playLen;
	private String questionId;
	private String contentType;
	private String ip;
	private String title;
	private String siteCourseId;
	/**
	 * By default Gson leaves null fields out of its JSON, so an unset field adds nothing to the
	 * stored data.
	 */
	private String content;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public String getRecordDeviceCode() {
		return recordDeviceCode;
	}

	public void setRecordDeviceCode(String recordDeviceCode) {
		this.recordDeviceCode = recordDeviceCode;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCwareId() {
		return cwareId;
	}

	public void setCwareId(String cwareId) {
		this.cwareId = cwareId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public String getIsCharge() {
		return isCharge;
	}

	public void setIsCharge(String isCharge) {
		this.isCharge = isCharge;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public String getPlayLen() {
		return playLen;
	}

	public void setPlayLen(String playLen) {
		this.playLen = playLen;
	}

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSiteCourseId() {
		return siteCourseId;
	}

	public void setSiteCourseId(String siteCourseId) {
		this.siteCourseId = siteCourseId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
