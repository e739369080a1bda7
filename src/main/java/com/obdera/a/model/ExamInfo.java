/*
 * A plain record of one exam attempt: exam and paper ids and names, start and end times, duration,
 * status, score and total score, and counts of answered, correct and wrong questions. All values
 * are strings, so no arithmetic or consistency check happens here, such as correct plus wrong
 * equalling answered. The row key comes from setKey.
 */
package com.obdera.a.model;

/**
 * 统计数据库中一行记录
 */
public class ExamInfo {
	private String answerCount;
	private String correctCount;
	/**
	 * Stored separately from startTime and endTime; nothing computes one from the others.
	 */
	private String duration;
	private String endTime;
	private String examId;
	private String examName;
	private String paperId;
	private String paperName;
	/**
	 * Free text, never compared with totalScore in this class.
	 */
	private String score;
	private String startTime;
	private String status;
	private String totalScore;
	private String wrongCount;
	private String unguid;
	private String id;

	public String getAnswerCount() {
		return answerCount;
	}

	public void setAnswerCount(String answerCount) {
		this.answerCount = answerCount;
	}

	public String getCorrectCount() {
		return correctCount;
	}

	public void setCorrectCount(String correctCount) {
		this.correctCount = correctCount;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getExamId() {
		return examId;
	}

	public void setExamId(String examId) {
		this.examId = examId;
	}

	public String getExamName() {
		return examName;
	}

	public void setExamName(String examName) {
		this.examName = examName;
	}

	public String getPaperId() {
		return paperId;
	}

	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getWrongCount() {
		return wrongCount;
	}

	public void setWrongCount(String wrongCount) {
		this.wrongCount = wrongCount;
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
