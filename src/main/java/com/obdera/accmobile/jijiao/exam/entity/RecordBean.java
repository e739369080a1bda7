/*
 * Holds a past exam record for a list: score, correct rate, cost time, time point and exam name as
 * text, plus an int type. The score is a String here but a float in QuestionResultBean, so turning
 * a result into a record means formatting it, for example 85.5f to "85.5".
 */
package com.obdera.accmobile.jijiao.exam.entity;

import java.io.Serializable;

public class RecordBean implements Serializable {

    private String score;
    private String correctRate;
    private String costTime;
    private int type;
    private String timePoint;
    private String examName;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(String timePoint) {
        this.timePoint = timePoint;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }
}
