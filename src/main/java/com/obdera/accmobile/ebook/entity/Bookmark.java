/*
 * Bookmark record extending ReadAction: the book and html section, the position string, text
 * content and user id, with accessors that also reach the inherited date and progressStr fields.
 */
package com.obdera.accmobile.ebook.entity;

/**
 * 书签：一条定位到某页（html 序号与 "标签:偏移"）的阅读记录
 */
public class Bookmark extends ReadAction {
	/**
	 * markId is public and has no accessors, unlike the private fields below.
	 */
	public String markId;
	private String bookId;
	private int sectionIndex;
	private String pidAndOffset;
	private String content;
	private String uid;

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public int getSectionIndex() {
		return sectionIndex;
	}

	public void setSectionIndex(int sectionIndex) {
		this.sectionIndex = sectionIndex;
	}

	public String getPidAndOffset() {
		return pidAndOffset;
	}

	public void setPidAndOffset(String pidAndOffset) {
		this.pidAndOffset = pidAndOffset;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * date and progressStr are not declared here; these accessors read and write fields inherited
	 * from ReadAction.
	 */
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getProgressStr() {
		return progressStr;
	}

	public void setProgressStr(String progressStr) {
		this.progressStr = progressStr;
	}
}
