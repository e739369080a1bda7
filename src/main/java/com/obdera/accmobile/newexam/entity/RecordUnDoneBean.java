/*
 * Carries one unfinished paper record as plain fields: text identifiers and counts, a title pair,
 * a time pair, and the fields also kept by RecordHistoryBean (leaveIndex, leaveUseTime, nowDate,
 * recordCmd, totalQuesCount, the answer map and its size). Every accessor reads or writes one
 * field directly, with no checks or conversions. Values therefore come back exactly as the caller
 * stored them. Fields never set stay null, false or 0.
 */
package com.obdera.accmobile.newexam.entity;

import com.obdera.accmobile.exam.newexam.data.entities.UserAnswer2;

import java.util.HashMap;
import java.io.Serializable;
import java.util.Map;
import java.util.Date;

/**
 * Serializable, so every field must be too: the Strings, Date and HashMap are, and writing an
 * instance throws NotSerializableException if any UserAnswer2 value in the map is not.
 */
public class RecordUnDoneBean implements Serializable {
    private String bizCode;
    private String bizID;
    private String cmd;
    private String completeCode;
    private String courseID;
    private String eduSubjectID;
    private String notToDoNum;
    private String paperViewID;
    private String spendTime;
    private String subtitle;
    private String time;
    private String title;
    private String toDoNum;
    private String totalNum;
    private String userID;
    private boolean stateFlag;
    /**
     * leaveIndex is a String here but an int in RecordHistoryBean, so copying between the two
     * needs Integer.parseInt one way and String.valueOf the other.
     */
    private String leaveIndex;
    private int leaveUseTime;
    /**
     * The Date is stored and returned as the same mutable object, so changing the getter's result
     * also changes this bean.
     */
    private Date nowDate;
    private int recordCmd;
    private int totalQuesCount;
    /**
     * Declared as HashMap rather than Map, so callers must pass a HashMap; the getter hands back
     * the live map, and edits to it show up in this bean.
     */
    private HashMap<String,UserAnswer2> userAnswerHashMap;
    /**
     * userAnswerSize is set on its own and is never derived from the map, so a caller that changes
     * the map must update this count as well or the two will differ.
     */
    private int userAnswerSize;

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

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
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

    public String getSpendTime() {
        return spendTime;
    }

    public void setSpendTime(String spendTime) {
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

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public boolean isStateFlag() {
        return stateFlag;
    }

    public void setStateFlag(boolean stateFlag) {
        this.stateFlag = stateFlag;
    }

    public String getLeaveIndex() {
        return leaveIndex;
    }

    public void setLeaveIndex(String leaveIndex) {
        this.leaveIndex = leaveIndex;
    }

    public int getLeaveUseTime() {
        return leaveUseTime;
    }

    public void setLeaveUseTime(int leaveUseTime) {
        this.leaveUseTime = leaveUseTime;
    }

    public Date getNowDate() {
        return nowDate;
    }

    public void setNowDate(Date nowDate) {
        this.nowDate = nowDate;
    }

    public int getRecordCmd() {
        return recordCmd;
    }

    public void setRecordCmd(int recordCmd) {
        this.recordCmd = recordCmd;
    }

    public int getTotalQuesCount() {
        return totalQuesCount;
    }

    public void setTotalQuesCount(int totalQuesCount) {
        this.totalQuesCount = totalQuesCount;
    }

    public HashMap<String,UserAnswer2> getUserAnswerHashMap() {
        return userAnswerHashMap;
    }

    public void setUserAnswerHashMap(HashMap<String,UserAnswer2> userAnswerHashMap) {
        this.userAnswerHashMap = userAnswerHashMap;
    }

    public int getUserAnswerSize() {
        return userAnswerSize;
    }

    public void setUserAnswerSize(int userAnswerSize) {
        this.userAnswerSize = userAnswerSize;
    }
}
