/*
 * Holds one row of search statistics: when a click happened, the keyword, the paging values, the
 * result count, the search type, the source, the course and subject ids, and a two-part key. Every
 * value is kept as a String, and the accessors only store and return it. Nothing is parsed,
 * checked or defaulted, so a field never set stays null.
 */
package com.obdera.a.model;

/**
 * 统计数据库中一行记录
 */
public class SearchInfo {
	private String clickTime;
	private String courseId;
	private String keyword;
	/**
	 * pageNo and pageSize are Strings like every other field here, so any arithmetic on them has
	 * to parse them first, and a null or non-numeric value must be handled by the caller.
	 */
	private String pageNo;
	private String pageSize;
	private String resultCount;
	private String searchType;
	private String source;
	private String subjectId;
	private String unguid;
	private String id;

	public String getClickTime() {
		return clickTime;
	}

	public void setClickTime(String clickTime) {
		this.clickTime = clickTime;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getResultCount() {
		return resultCount;
	}

	public void setResultCount(String resultCount) {
		this.resultCount = resultCount;
	}

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	/** 行的唯一标识与库中 _id */
	public void setKey(String unguid, String id) {
		// unguid and id can be changed only together through this call, since there are no
		// separate setters. Until it runs, both getters return null.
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
