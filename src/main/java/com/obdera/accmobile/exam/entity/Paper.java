/*
 * Serializable record of one exam paper: its identity and course placement, scores, counts of
 * done, undone, wrong and favourited questions, and flags for download and completion. Values are
 * plain fields with getters and setters. getTotalScore is the only accessor that alters state,
 * replacing a null or empty total with "100".
 */
package com.obdera.accmobile.exam.entity;

import com.obdera.framework.util.StringUtil2;

import java.io.Serializable;

/**
 * 试卷
 * 
 */
public class Paper implements Serializable {

	/**
	 * Serialization version 1. Changing it stops previously serialized papers from being read
	 * back.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Shared string constant "1", held as a String like isDownload.
	 */
	public static final String DOWNLOAD_ALREADY = "1";
	/**
	 * allScore is an int while totalScore is a String. They are separate fields, and nothing in
	 * this class keeps them in step.
	 */
	private int allScore;// 总分
	private String centerName;
	private String chapter;// 所属的章节
	private int chapterID;// 所属章节id
	private int contestTimes;
	private int courseID;
	private String createTime;// 创建时间
	private String creator;// 创建人
	/**
	 * doneTimes, errorNum, favoriteNum, quesNum and undoNum are independent ints. Nothing here
	 * checks, for example, that undoNum stays within quesNum.
	 */
	private int doneTimes;// 做试卷总次数
	private int errorNum;// 错题总数
	private int favoriteNum;// 收藏题的总数
	private String isDownload;// 试卷是否下载
	private String isFree;// 是否是免费的
	/**
	 * Its accessors drop the is prefix: isNotFinished and setNotFinished.
	 */
	private boolean isNotFinished;// 试卷是否未完成
	private String paperCatID;// 试卷类型
	/**
	 * Numeric IDs and counts are ints that read 0 when never set. paperCatID, paperViewID and
	 * realPaperScoreID are strings and read null when never set.
	 */
	private int paperID;// 试卷Id
	private String paperName;// 试卷名称
	private String paperOpenStatus;// 试卷开放状态
	private int paperScoreId;// 记录id
	private String paperViewID;// 试卷结构Id
	private String paperViewName;// 试卷结构名称
	private int paperYear;// 试卷年份
	private int quesNum;// 试卷中包含的试题数量
	private String realPaperScoreID;// 真实的试卷Id
	private int sequence;// 试卷排序
	private String siteCourseID;
	private String status;// 试卷状态
	private String suitNum;// 试卷用途
	private String totalScore;// 总分
	private int undoNum;// 未作的试题数量
	/**
	 * Accessed through get_id and set_id, which keep the underscore.
	 */
	private String _id;

	public int getAllScore() {
		return allScore;
	}

	public String getCenterName() {
		return centerName;
	}

	public String getChapter() {
		return chapter;
	}

	public int getChapterID() {
		return chapterID;
	}

	public int getContestTimes() {
		return contestTimes;
	}

	public int getCourseID() {
		return courseID;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCreator() {
		return creator;
	}

	public int getDoneTimes() {
		return doneTimes;
	}

	public int getErrorNum() {
		return errorNum;
	}

	public int getFavoriteNum() {
		return favoriteNum;
	}

	public String getIsDownload() {
		return isDownload;
	}

	public String getIsFree() {
		return isFree;
	}

	public String getPaperCatID() {
		return paperCatID;
	}

	public int getPaperID() {
		return paperID;
	}

	public String getPaperName() {
		return paperName;
	}

	public String getPaperOpenStatus() {
		return paperOpenStatus;
	}

	public int getPaperScoreId() {
		return paperScoreId;
	}

	public String getPaperViewID() {
		return paperViewID;
	}

	public String getPaperViewName() {
		return paperViewName;
	}

	public int getPaperYear() {
		return paperYear;
	}

	public int getQuesNum() {
		return quesNum;
	}

	public String getRealPaperScoreID() {
		return realPaperScoreID;
	}

	public int getSequence() {
		return sequence;
	}

	public String getSiteCourseID() {
		return siteCourseID;
	}

	public String getStatus() {
		return status;
	}

	public String getSuitNum() {
		return suitNum;
	}

	public String getTotalScore() {
		// 处理特殊情况 字符串可能为null或者为空
		if (StringUtil2.isEmpty(totalScore)) {
			// The default is stored back into the field, so later serialization also carries
			// "100". An empty string passed to setTotalScore is likewise replaced on the next get.
			totalScore = "100";
		}
		return totalScore;
	}

	public int getUndoNum() {
		return undoNum;
	}

	public String get_id() {
		return _id;
	}

	/**
	 * False for a new Paper until setNotFinished(true) is called.
	 */
	public boolean isNotFinished() {
		return isNotFinished;
	}

	public void setAllScore(int allScore) {
		this.allScore = allScore;
	}

	public void setCenterName(String centerName) {
		this.centerName = centerName;
	}

	public void setChapter(String chapter) {
		this.chapter = chapter;
	}

	public void setChapterID(int chapterID) {
		this.chapterID = chapterID;
	}

	public void setContestTimes(int contestTimes) {
		this.contestTimes = contestTimes;
	}

	public void setCourseID(int courseID) {
		this.courseID = courseID;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setDoneTimes(int doneTimes) {
		this.doneTimes = doneTimes;
	}

	public void setErrorNum(int errorNum) {
		this.errorNum = errorNum;
	}

	public void setFavoriteNum(int favoriteNum) {
		this.favoriteNum = favoriteNum;
	}

	public void setIsDownload(String isDownload) {
		this.isDownload = isDownload;
	}

	public void setIsFree(String isFree) {
		this.isFree = isFree;
	}

	public void setNotFinished(boolean isNotFinished) {
		this.isNotFinished = isNotFinished;
	}

	public void setPaperCatID(String paperCatID) {
		this.paperCatID = paperCatID;
	}

	public void setPaperID(int paperID) {
		this.paperID = paperID;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public void setPaperOpenStatus(String paperOpenStatus) {
		this.paperOpenStatus = paperOpenStatus;
	}

	public void setPaperScoreId(int paperScoreId) {
		this.paperScoreId = paperScoreId;
	}

	public void setPaperViewID(String paperViewID) {
		this.paperViewID = paperViewID;
	}

	public void setPaperViewName(String paperViewName) {
		this.paperViewName = paperViewName;
	}

	public void setPaperYear(int paperYear) {
		this.paperYear = paperYear;
	}

	public void setQuesNum(int quesNum) {
		this.quesNum = quesNum;
	}

	public void setRealPaperScoreID(String realPaperScoreID) {
		this.realPaperScoreID = realPaperScoreID;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setSiteCourseID(String siteCourseID) {
		this.siteCourseID = siteCourseID;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSuitNum(String suitNum) {
		this.suitNum = suitNum;
	}

	/**
	 * Accepts null or empty, which getTotalScore later turns into "100".
	 */
	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public void setUndoNum(int undoNum) {
		this.undoNum = undoNum;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

}
