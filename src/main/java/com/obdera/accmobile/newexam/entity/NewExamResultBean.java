/*
 * Holds one finished exam result as a flat set of fields: identifiers, answer counts, scores,
 * timing values, paper details and the list of questions. The list reuses
 * NewExamQuestionBean.PaperShowBean.QuestionsBean, so question objects from a loaded paper can be
 * carried straight into a result without conversion. Nothing is computed here: every count, rate
 * and score is stored exactly as set. Some counts are ints and others are Strings, so code mixing
 * them has to parse the text ones first.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class NewExamResultBean implements Serializable {
    private String bizCode;
    private String bizID;
    private String cmd;
    private String completeCode;
    /**
     * correctNum, doQuesTotalNum and errorNum are primitive ints that read 0 when unset; the class
     * does not check that correct plus error equals the answered total.
     */
    private int correctNum;
    private String courseID;
    private int doQuesTotalNum;
    private String eduSubjectID;
    private int errorNum;
    private String notToDoNum;
    private String paperViewID;
    /**
     * Three score fields with different types: quesTotalScore and examScore are floats, while
     * totalScore is a String; none is derived from another.
     */
    private float quesTotalScore;
    /**
     * Stored as passed; nothing here ties it to correctNum or doQuesTotalNum, so its scale is
     * whatever the setter received.
     */
    private double rightRate;
    private int spendTime;
    private String subtitle;
    private String time;
    private String title;
    private String toDoNum;
    private String totalNum;
    private String totalScore;
    /**
     * A primitive boolean that is false until set; it is exposed through isStateFlag.
     */
    private boolean stateFlag;
    private String appFlag;
    private String completeTime;
    private float examScore;
    /**
     * Exposed as getFree/setFree; for a primitive boolean, a get-prefixed reader still forms a
     * property named free.
     */
    private boolean free;
    private String ltime;
    private String paperName;
    private String paperTime;
    private String pkey;
    private String platformSource;
    /**
     * The caller's list is kept by reference, so changes made through the list after setQuestions
     * are seen here too.
     */
    private List<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions;
    /**
     * A primitive int that reads 0 when never set.
     */
    private int siteID;
    private String userID;
    private String version;

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizID() {
        return bizID;
    }

    public void setBizID(String bizID) {
        this.bizID = bizID;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(String completeCode) {
        this.completeCode = completeCode;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public int getDoQuesTotalNum() {
        return doQuesTotalNum;
    }

    public void setDoQuesTotalNum(int doQuesTotalNum) {
        this.doQuesTotalNum = doQuesTotalNum;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public String getNotToDoNum() {
        return notToDoNum;
    }

    public void setNotToDoNum(String notToDoNum) {
        this.notToDoNum = notToDoNum;
    }

    public String getPaperViewID() {
        return paperViewID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public float getQuesTotalScore() {
        return quesTotalScore;
    }

    public void setQuesTotalScore(float quesTotalScore) {
        this.quesTotalScore = quesTotalScore;
    }

    public double getRightRate() {
        return rightRate;
    }

    public void setRightRate(double rightRate) {
        this.rightRate = rightRate;
    }

    public int getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToDoNum() {
        return toDoNum;
    }

    public void setToDoNum(String toDoNum) {
        this.toDoNum = toDoNum;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public boolean isStateFlag() {
        return stateFlag;
    }

    public void setStateFlag(boolean stateFlag) {
        this.stateFlag = stateFlag;
    }

    public String getAppFlag() {
        return appFlag;
    }

    public void setAppFlag(String appFlag) {
        this.appFlag = appFlag;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public float getExamScore() {
        return examScore;
    }

    public void setExamScore(float examScore) {
        this.examScore = examScore;
    }

    public boolean getFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public String getLtime() {
        return ltime;
    }

    public void setLtime(String ltime) {
        this.ltime = ltime;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getPaperTime() {
        return paperTime;
    }

    public void setPaperTime(String paperTime) {
        this.paperTime = paperTime;
    }

    public String getPkey() {
        return pkey;
    }

    public void setPkey(String pkey) {
        this.pkey = pkey;
    }

    public String getPlatformSource() {
        return platformSource;
    }

    public void setPlatformSource(String platformSource) {
        this.platformSource = platformSource;
    }

    public List<NewExamQuestionBean.PaperShowBean.QuestionsBean> getQuestions() {
        return questions;
    }

    public void setQuestions(List<NewExamQuestionBean.PaperShowBean.QuestionsBean> questions) {
        this.questions = questions;
    }

    public int getSiteID() {
        return siteID;
    }

    public void setSiteID(int siteID) {
        this.siteID = siteID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
