/*
 * Serializable holder for one exam question: its text, answer and analysis, its options, the
 * user's answer statistics and its favourite state. Identity is the question ID alone. equals and
 * hashCode both use questionID, so two objects with the same ID but different answers or
 * statistics count as one in sets and maps.
 */
package com.obdera.accmobile.exam.entity;

import com.obdera.accmobile.newexam.entity.Option;

import java.io.Serializable;
import java.util.List;

/**
 * 试题
 * 
 */
public class ExamQuestion implements Serializable {
	/**
	 * Fixed serialization version. Changing it stops previously serialized objects from being read
	 * back.
	 */
	private static final long serialVersionUID = -6179182141933844369L;
	private String analysis;// 解析
	private String content;// 试题
	/**
	 * correctRate, errorTimes, questionIDCnt, score and splitScore are kept as strings, so callers
	 * must parse them before any arithmetic.
	 */
	private String correctRate;// 正确率
	private String currStatus;// 试题收藏与否标示
	private String errorTimes;// 做错次数
	/**
	 * The only boolean field. Its accessors are named isFav and setFav.
	 */
	private boolean isFav;
	private String lastTime;// 最后一次作答时间
	/**
	 * Options use the Option type from the newexam package.
	 */
	private List<Option> optionList;// 选项
	private String parentContent;
	private String parentID;
	private String quesType;// 试题类型
	private String quesViewType;// 试题展现样式
	private String questionID;// 试题ID
	private String questionIDCnt;// 试题累计做题数
	private String rightAnswer;
	private String score;// 试题分数
	private String siteCourseID;
	private String splitScore;
	private String viewTypeName;

	@Override
	public boolean equals(Object o) {

		if (this == o) {
			return true;
		}
		// Comparing getClass rather than using instanceof means an instance of a subclass never
		// equals a plain ExamQuestion.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		ExamQuestion that = (ExamQuestion) o;

		// questionID must be set on this object before comparing, since equals calls a method on
		// it. All other fields are ignored.
		return questionID.equals(that.questionID);

	}

	public String getAnalysis() {
		return analysis;
	}

	public String getContent() {
		return content;
	}

	public String getCorrectRate() {
		return correctRate;
	}

	public String getCurrStatus() {
		return currStatus;
	}

	public String getErrorTimes() {
		return errorTimes;
	}

	public String getLastTime() {
		return lastTime;
	}

	public List<Option> getOptionList() {
		return optionList;
	}

	public String getParentContent() {
		return parentContent;
	}

	public String getParentID() {
		return parentID;
	}

	public String getQuesType() {
		return quesType;
	}

	public String getQuesViewType() {
		return quesViewType;
	}

	public String getQuestionID() {
		return questionID;
	}

	public String getQuestionIDCnt() {
		return questionIDCnt;
	}

	public String getRightAnswer() {
		return rightAnswer;
	}

	public String getScore() {
		return score;
	}

	public String getSiteCourseID() {
		return siteCourseID;
	}

	public String getSplitScore() {
		return splitScore;
	}

	public String getViewTypeName() {
		return viewTypeName;
	}

	@Override
	public int hashCode() {
		// Hashes by questionID only, in step with equals, so questionID must be non-null. Changing
		// questionID while the object sits in a HashSet or HashMap leaves it under its old hash.
		return questionID.hashCode();
	}

	public boolean isFav() {
		return isFav;
	}

	public void setAnalysis(String analysis) {
		this.analysis = analysis;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCorrectRate(String correctRate) {
		this.correctRate = correctRate;
	}

	public void setCurrStatus(String currStatus) {
		this.currStatus = currStatus;
	}

	public void setErrorTimes(String errorTimes) {
		this.errorTimes = errorTimes;
	}

	public void setFav(boolean isFav) {
		this.isFav = isFav;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public void setOptionList(List<Option> optionList) {
		this.optionList = optionList;
	}

	public void setParentContent(String parentContent) {
		this.parentContent = parentContent;
	}

	public void setParentID(String parentID) {
		this.parentID = parentID;
	}

	public void setQuesType(String quesType) {
		this.quesType = quesType;
	}

	public void setQuesViewType(String quesViewType) {
		this.quesViewType = quesViewType;
	}

	public void setQuestionID(String questionID) {
		this.questionID = questionID;
	}

	public void setQuestionIDCnt(String questionIDCnt) {
		this.questionIDCnt = questionIDCnt;
	}

	public void setRightAnswer(String rightAnswer) {
		this.rightAnswer = rightAnswer;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public void setSiteCourseID(String siteCourseID) {
		this.siteCourseID = siteCourseID;
	}

	public void setSplitScore(String splitScore) {
		this.splitScore = splitScore;
	}

	public void setViewTypeName(String viewTypeName) {
		this.viewTypeName = viewTypeName;
	}

}
