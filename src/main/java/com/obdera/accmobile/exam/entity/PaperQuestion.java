/*
 * Places one question in a paper, with its part, center, order, score and time limit, all held as
 * strings with no checks. The class is serializable so it can be passed whole between components.
 */
package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/**
 * 试卷中的一道题（试卷、大题、中心下的位置与分值）
 */
public class PaperQuestion implements Serializable {
    private String questionID;
    private String paperID;
    private String partID;
    /**
     * Id of a parent entry; nothing here checks that it exists.
     */
    private String parentID;
    private String centerID;
    /**
     * Minutes as a string; parsing it fails on null or non-numeric text.
     */
    private String limitMinute;
    /**
     * QuestionResult holds score and splitScore as floats, so copying these across needs
     * Float.parseFloat, which throws on null or non-numeric text.
     */
    private String score;
    /**
     * Compared as text, "10" sorts before "9".
     */
    private String sequence;
    /**
     * No date format is enforced.
     */
    private String createTime;
    /**
     * Nothing here relates it to score.
     */
    private String splitScore;
    private String creator;

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getPaperID() {
        return paperID;
    }

    public void setPaperID(String paperID) {
        this.paperID = paperID;
    }

    public String getPartID() {
        return partID;
    }

    public void setPartID(String partID) {
        this.partID = partID;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getCenterID() {
        return centerID;
    }

    public void setCenterID(String centerID) {
        this.centerID = centerID;
    }

    public String getLimitMinute() {
        return limitMinute;
    }

    public void setLimitMinute(String limitMinute) {
        this.limitMinute = limitMinute;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSplitScore() {
        return splitScore;
    }

    public void setSplitScore(String splitScore) {
        this.splitScore = splitScore;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }
}
