/*
 * Holds one row of share statistics: what was shared (content, title, url), where it went
 * (platform, shareType), who shared it and when, the result, a remark, and a two-part key. Every
 * value is a String that the accessors store and return unchanged, with no parsing or validation.
 */
package com.obdera.a.model;

/**
 * 统计数据库中一行记录
 */
public class ShareInfo {
	private String content;
	private String courseId;
	private String platform;
	private String remark;
	/**
	 * result is a free-form String that this class never interprets, so any meaning given to its
	 * values belongs to whoever fills and reads the row.
	 */
	private String result;
	private String shareTime;
	private String shareType;
	private String title;
	private String url;
	private String userId;
	private String unguid;
	private String id;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getShareTime() {
		return shareTime;
	}

	public void setShareTime(String shareTime) {
		this.shareTime = shareTime;
	}

	public String getShareType() {
		return shareType;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/** 行的唯一标识与库中 _id */
	public void setKey(String unguid, String id) {
		// The key is set only as a pair, so a row's unguid and id always come from the same call.
		// Both stay null until it runs.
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
