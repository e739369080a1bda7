/*
 * A serializable holder for one exam paper's data: identifiers, name and category, chapter and
 * course links, counts of attempts, errors, favourites and undone questions, and string flags and
 * scores. Apart from getTotalScore, every accessor reads or writes its field unchanged, so int
 * fields read 0 and String fields read null until they are set.
 */
package com.obdera.accmobile.newexam.entity.doquesiton;

import com.obdera.framework.util.StringUtil2;

import java.io.Serializable;

/**
 * @功能:试卷实体
 */
public class Paper implements Serializable {

    /**
     * Fixed at 1, so serialized instances stay readable after fields are added or removed: Java
     * fills fields absent from the stream with defaults and ignores fields the class no longer
     * has.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Public marker holding "1"; nothing inside this class compares against it. isDownload is a
     * String field, so comparing it with this marker needs equals, not ==.
     */
    public static final String DOWNLOAD_ALREADY = "1";
    /**
     * _id is separate from paperID: _id is a String, paperID an int, and each has its own
     * accessors.
     */
    private String _id; // 数据库ID
    /**
     * Two score fields of different types exist side by side: allScore is an int that reads 0 when
     * unset, while totalScore is a String that getTotalScore defaults to "100".
     */
    private int allScore;
    private String centerName; // 系统中心名
    private String chapter; // 章节名
    private int chapterID; // 章节ID
    private int contestTimes; // 竞赛次数
    private int courseID;
    private String createTime; // 创建时间
    private String creator; // 创建人
    private int doneTimes; // 做题次数
    private int errorNum; // 错误数量
    private int favoriteNum; // 收藏数量
    /**
     * isDownload, isFree, paperOpenStatus, status and suitNum are kept as plain Strings, with no
     * parsing or validation here.
     */
    private String isDownload;
    private String isFree;
    /**
     * Exposed as isNotFinished() and setNotFinished(), so JavaBeans introspection sees the
     * property as notFinished rather than isNotFinished.
     */
    private boolean isNotFinished;
    private String paperCatID; // 试卷系统中类型
    private int paperID; // 试卷ID
    private String paperName; // 试卷名字
    private String paperOpenStatus;
    private int paperScoreId;
    private String paperViewID;
    private String paperViewName;
    /**
     * paperYear and sequence are plain ints with no range checks. A value of 0 can mean either
     * unset or a real zero, and this class cannot tell the two apart.
     */
    private int paperYear;
    private int quesNum; // 题数
    private String realPaperScoreID;
    private int sequence;
    private String siteCourseID;
    private String status;
    private String suitNum;
    private String totalScore;
    /**
     * Stored, not derived: nothing here computes it from quesNum, doneTimes or errorNum, so
     * setting those leaves undoNum unchanged.
     */
    private int undoNum; // 未做题数量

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

    /**
     * Reading has a side effect. When StringUtil2.isEmpty reports the field empty, "100" is
     * written back into it, so later reads and serialization both carry "100". Even after
     * setTotalScore(null), the next read yields "100".
     */
    public String getTotalScore() {
        if (StringUtil2.isEmpty(totalScore)) {
            totalScore = "100";
        }
        return totalScore;
    }

    public int getUndoNum() {
        return undoNum;
    }

    /**
     * The underscore accessor names follow the field name _id, so the bean property is _id;
     * renaming these methods changes that property name.
     */
    public String get_id() {
        return this._id;
    }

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
     * Stores null or empty exactly as given; only getTotalScore substitutes "100" on a later read.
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
