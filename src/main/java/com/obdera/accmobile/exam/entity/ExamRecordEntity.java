/*
 * Records one paper attempt as plain counts, a score and a time, and is serializable for passing
 * between components with no logic of its own.
 */
package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/**
 * 一次做卷记录（答题数、正确数、总分、用时）
 */
public class ExamRecordEntity implements Serializable {
    private String paperScoreID;
    private String userID;
    /**
     * Counts such as 8 right of 10 answered of 12 total sit in three ints; nothing here keeps
     * right no more than answered, or answered no more than total.
     */
    private int quesAnswerNum;
    private int quesRightNum;
    private int quesTotalNum;
    /**
     * The total score is a string while the counts are ints, so parse it before doing arithmetic.
     */
    private String totalScore;
    /**
     * Its unit is not fixed by this class.
     */
    private int totalTime;

    public String getPaperScoreID() {
        return paperScoreID;
    }

    public void setPaperScoreID(String paperScoreID) {
        this.paperScoreID = paperScoreID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getQuesAnswerNum() {
        return quesAnswerNum;
    }

    public void setQuesAnswerNum(int quesAnswerNum) {
        this.quesAnswerNum = quesAnswerNum;
    }

    public int getQuesRightNum() {
        return quesRightNum;
    }

    public void setQuesRightNum(int quesRightNum) {
        this.quesRightNum = quesRightNum;
    }

    public int getQuesTotalNum() {
        return quesTotalNum;
    }

    public void setQuesTotalNum(int quesTotalNum) {
        this.quesTotalNum = quesTotalNum;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
