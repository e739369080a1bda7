/*
 * Describes one exam paper: title, id, type, notes, a description, a time limit and attempt
 * counts. Every field is a String, including the numbers examTotalTime, examMaxNum and
 * userExamNum. A caller that compares counts, for example userExamNum against examMaxNum, must
 * parse them first and handle null, because unset fields are null.
 */
package com.obdera.accmobile.jijiao.exam.entity;

import java.io.Serializable;

public class ExamPaper implements Serializable {

    /**
     * isContinue and isCanExam are also strings, not booleans, so a flag that never arrived reads
     * as null.
     */
    private String isContinue;
    private String title;
    private String examID;
    private String isCanExam;
    /**
     * Kept as text as received; this class sets no unit for it.
     */
    private String examTotalTime;
    private String moreInfo;
    private String examType;
    private String examMaxNum;
    private String userExamNum;
    private String examShuoming;

    public String getIsContinue() {
        return isContinue;
    }

    public void setIsContinue(String isContinue) {
        this.isContinue = isContinue;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExamID() {
        return examID;
    }

    public void setExamID(String examID) {
        this.examID = examID;
    }

    public String getIsCanExam() {
        return isCanExam;
    }

    public void setIsCanExam(String isCanExam) {
        this.isCanExam = isCanExam;
    }

    public String getExamTotalTime() {
        return examTotalTime;
    }

    public void setExamTotalTime(String examTotalTime) {
        this.examTotalTime = examTotalTime;
    }

    public String getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(String moreInfo) {
        this.moreInfo = moreInfo;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String getExamMaxNum() {
        return examMaxNum;
    }

    public void setExamMaxNum(String examMaxNum) {
        this.examMaxNum = examMaxNum;
    }

    public String getUserExamNum() {
        return userExamNum;
    }

    public void setUserExamNum(String userExamNum) {
        this.userExamNum = userExamNum;
    }

    public String getExamShuoming() {
        return examShuoming;
    }

    public void setExamShuoming(String examShuoming) {
        this.examShuoming = examShuoming;
    }
}
