/*
 * Holds one entry in a list of papers: paper and view ids, name, year, difficulty, practice count,
 * time limit and total score, along with a code and message. Every field is a String and every
 * setter stores its value unchanged, so numeric fields must be parsed by whoever uses them.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class OverYearListBean implements Serializable {
    /**
     * A String here, whereas other beans in this package keep code as an int, so checks on it must
     * use string comparison.
     */
    private String code;
    private String paperDifficult;
    private String paperViewID;
    private String paperViewName;
    private String paperYear;
    /**
     * Text, so counting or sorting by it needs parsing; a textual sort would put "10" before "9".
     */
    private String practiceNum;
    private String centerID;
    /**
     * Stored as text, with no unit or format enforced here.
     */
    private String contestTimeLimit;
    private String msg;
    private String paperID;
    private String totalScore;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPaperDifficult() {
        return paperDifficult;
    }

    public void setPaperDifficult(String paperDifficult) {
        this.paperDifficult = paperDifficult;
    }

    public String getPaperViewID() {
        return paperViewID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public String getPaperViewName() {
        return paperViewName;
    }

    public void setPaperViewName(String paperViewName) {
        this.paperViewName = paperViewName;
    }

    public String getPaperYear() {
        return paperYear;
    }

    public void setPaperYear(String paperYear) {
        this.paperYear = paperYear;
    }

    public String getPracticeNum() {
        return practiceNum;
    }

    public void setPracticeNum(String practiceNum) {
        this.practiceNum = practiceNum;
    }

    public String getCenterID() {
        return centerID;
    }

    public void setCenterID(String centerID) {
        this.centerID = centerID;
    }

    public String getContestTimeLimit() {
        return contestTimeLimit;
    }

    public void setContestTimeLimit(String contestTimeLimit) {
        this.contestTimeLimit = contestTimeLimit;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPaperID() {
        return paperID;
    }

    public void setPaperID(String paperID) {
        this.paperID = paperID;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }
}
