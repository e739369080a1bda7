/*
 * Plain holder for one saved answer row. Every value, score and result included, is kept as a
 * String and read or written only through its getter and setter, with no checks or conversion.
 */
package com.obdera.accmobile.exam.entity;

/**
 * One answered question of a locally saved exam paper (row of qz_member_paper_question).
 */
public class Record {
    private String questionID;
    private String userAnswer;
    /**
     * Kept as text. A caller that needs a number must parse it.
     */
    private String userScore;
    /**
     * Free text here. Nothing in this class limits it to particular values.
     */
    private String result;
    private String paperViewID;
    private String siteCourseID;

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getPaperViewID() {
        return paperViewID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public String getSiteCourseID() {
        return siteCourseID;
    }

    public void setSiteCourseID(String siteCourseID) {
        this.siteCourseID = siteCourseID;
    }
}
