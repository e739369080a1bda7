/*
 * Links one point to one question by their ids, with the point's name and level, as a serializable
 * bean with no logic.
 */
package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/**
 * 试题涉及的知识点
 */
public class AboutPoint implements Serializable {
    private String pointID;
    private String pointName;
    private String questionID;
    /**
     * An int that reads 0 until it is set; nothing here gives its levels a meaning.
     */
    private int pointLevel;

    public String getPointID() {
        return pointID;
    }

    public void setPointID(String pointID) {
        this.pointID = pointID;
    }

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public int getPointLevel() {
        return pointLevel;
    }

    public void setPointLevel(int pointLevel) {
        this.pointLevel = pointLevel;
    }
}
