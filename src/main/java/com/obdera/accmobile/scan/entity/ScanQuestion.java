/*
 * Carries one question found on a scanned page as a Serializable bean: content, answer, analysis,
 * accuracy, practice count, error-prone option, parent question, type ids, score and status, plus
 * a list of related ScanPoint objects. Because ScanPoint is Serializable too, a question can be
 * serialized together with its related points, as long as the list implementation is serializable.
 */
package com.obdera.accmobile.scan.entity;

import java.io.Serializable;

/**
 * A question found on a scanned page, with its answer, analysis and the points it relates to.
 */
public class ScanQuestion implements Serializable {

    /**
     * Accuracy is a string, not a number, so any arithmetic on it needs parsing first.
     */
    private String accuracy;
    private String analysis;
    private String answer;
    private int boardID;
    private String content;
    private String createTime;
    private int doQuestionCount;
    private String fallibilityOption;
    /**
     * A plain string; this class does not link it to another ScanQuestion object.
     */
    private String parentQuestion;
    private int quesTypeID;
    private String questionID;
    private int quesviewtype;
    /**
     * The accessors keep this spelling, getRalatePoint and setRalatePoint; the list is null until
     * set, and the getter returns the stored list itself.
     */
    private java.util.List<ScanPoint> ralatePoint;
    /**
     * Score and status are ints that stay 0 until set.
     */
    private int score;
    private int status;

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getBoardID() {
        return boardID;
    }

    public void setBoardID(int boardID) {
        this.boardID = boardID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getDoQuestionCount() {
        return doQuestionCount;
    }

    public void setDoQuestionCount(int doQuestionCount) {
        this.doQuestionCount = doQuestionCount;
    }

    public String getFallibilityOption() {
        return fallibilityOption;
    }

    public void setFallibilityOption(String fallibilityOption) {
        this.fallibilityOption = fallibilityOption;
    }

    public String getParentQuestion() {
        return parentQuestion;
    }

    public void setParentQuestion(String parentQuestion) {
        this.parentQuestion = parentQuestion;
    }

    public void setQuesTypeID(int quesTypeID) {
        this.quesTypeID = quesTypeID;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public void setQuesviewtype(int quesviewtype) {
        this.quesviewtype = quesviewtype;
    }

    public java.util.List<ScanPoint> getRalatePoint() {
        return ralatePoint;
    }

    public void setRalatePoint(java.util.List<ScanPoint> ralatePoint) {
        this.ralatePoint = ralatePoint;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
