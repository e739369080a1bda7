/*
 * A plain data holder for one recorded user action: which action and type, the course, chapter,
 * section and page it happened in, the object acted on, start and end times, a remark and the
 * user. Nothing is validated or converted, and fields start null. The row key, unguid plus
 * database id, is written together through setKey and read back through separate getters.
 */
package com.obdera.a.model;

/**
 * 统计数据库中一行记录
 */
public class ActionInfo {
	/**
	 * Every field is a String, ids and times included. Callers format the values themselves, and
	 * an unset field stays null.
	 */
	private String actionId;
	private String actionName;
	private String actionType;
	private String chapterId;
	private String chapterName;
	private String courseId;
	private String courseName;
	/**
	 * Stored as given; nothing here checks that endTime is not earlier than startTime.
	 */
	private String endTime;
	private String objectId;
	private String objectName;
	private String objectType;
	private String pageId;
	private String pageName;
	private String remark;
	private String sectionId;
	private String sectionName;
	private String startTime;
	private String userId;
	/**
	 * unguid and id have no setters of their own. setKey is the only way to set them, so the two
	 * are always written together.
	 */
	private String unguid;
	private String id;

	public String getActionId() {
		return actionId;
	}

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getChapterId() {
		return chapterId;
	}

	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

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

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public String getSectionName() {
		return sectionName;
	}

	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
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
