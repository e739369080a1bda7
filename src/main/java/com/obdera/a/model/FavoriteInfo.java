/*
 * A plain record of one favourite. It holds the course and subject it belongs to, its title, type,
 * cover URL, price, teacher, source, status, remark, the time it was added and the user, all as
 * strings. The class neither parses the price nor checks the time format. The row key, unguid and
 * id, is set together through setKey.
 */
package com.obdera.a.model;

/**
 * 统计数据库中一行记录
 */
public class FavoriteInfo {
	private String courseId;
	private String courseName;
	private String coverUrl;
	private String favoriteId;
	private String favoriteTime;
	/**
	 * Kept as text, so a value such as "99.00" keeps its formatting and is never rounded.
	 */
	private String price;
	private String remark;
	private String source;
	private String status;
	private String subjectId;
	private String teacherName;
	/**
	 * title and courseName are independent; setting one does not fill the other.
	 */
	private String title;
	private String type;
	private String userId;
	private String unguid;
	private String id;

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(String favoriteId) {
		this.favoriteId = favoriteId;
	}

	public String getFavoriteTime() {
		return favoriteTime;
	}

	public void setFavoriteTime(String favoriteTime) {
		this.favoriteTime = favoriteTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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
