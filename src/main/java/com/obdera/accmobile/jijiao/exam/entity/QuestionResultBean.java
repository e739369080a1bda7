/*
 * Holds the result of an exam: question counts, score and total score as floats, correct rate and
 * cost time as text, type, exam name, a message and display flags. commit, showAnalysis,
 * correctNum, errorNum and timePoint have setters only and cannot be read back through this class.
 * commitPaperState has only a getter, so an object built through these setters always reports 0
 * for it.
 */
package com.obdera.accmobile.jijiao.exam.entity;

import java.io.Serializable;

public class QuestionResultBean implements Serializable {

    private boolean commit;
    private boolean showAnalysis;
    /**
     * The four counts are set one by one, and none is derived from the others. With 10 total, 6
     * correct and 3 wrong, unDoNum stays 0 until it is set to 1.
     */
    private int totalNum;
    private int correctNum;
    private int errorNum;
    private int unDoNum;
    /**
     * This is text, so a rate such as "60%" is whatever string the caller formats; it is not
     * computed from the counts.
     */
    private String correctRate;
    private String costTime;
    /**
     * Floats allow half points. score and totalScore are set separately and are never checked
     * against each other.
     */
    private float score;
    private float totalScore;
    private int type;
    private String examName;
    private boolean hasCorrectAnswers;
    private String msg;
    private String timePoint;
    private int commitPaperState;

    public void setCommit(boolean commit) {
        this.commit = commit;
    }

    public void setShowAnalysis(boolean showAnalysis) {
        this.showAnalysis = showAnalysis;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public void setErrorNum(int errorNum) {
        this.errorNum = errorNum;
    }

    public int getUnDoNum() {
        return unDoNum;
    }

    public void setUnDoNum(int unDoNum) {
        this.unDoNum = unDoNum;
    }

    public String getCorrectRate() {
        return correctRate;
    }

    public void setCorrectRate(String correctRate) {
        this.correctRate = correctRate;
    }

    public String getCostTime() {
        return costTime;
    }

    public void setCostTime(String costTime) {
        this.costTime = costTime;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public boolean isHasCorrectAnswers() {
        return hasCorrectAnswers;
    }

    public void setHasCorrectAnswers(boolean hasCorrectAnswers) {
        this.hasCorrectAnswers = hasCorrectAnswers;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTimePoint(String timePoint) {
        this.timePoint = timePoint;
    }

    public int getCommitPaperState() {
        return commitPaperState;
    }
}
