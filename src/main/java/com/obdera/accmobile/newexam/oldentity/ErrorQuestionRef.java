package com.obdera.accmobile.newexam.oldentity;

/**
 * 错题与课程和题目的对应表
 * 
 * 
 */
public class ErrorQuestionRef {
	/**
	 * Plain holder filled by ErrorQuestionDao from the error question table; both fields may stay
	 * null until set.
	 */
	private String siteCourseId;
	private String questionId;

	/**
	 * @return the siteCourseId
	 */
	public String getSiteCourseId() {
		return siteCourseId;
	}

	/**
	 * @param siteCourseId
	 *            the siteCourseId to set
	 */
	public void setSiteCourseId(String siteCourseId) {
		this.siteCourseId = siteCourseId;
	}

	/**
	 * @return the questionId
	 */
	public String getQuestionId() {
		return questionId;
	}

	/**
	 * @param questionId
	 *            the questionId to set
	 */
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}
}
