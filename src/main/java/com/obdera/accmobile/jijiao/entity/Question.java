/*
 * Holds one question: its point title and number, forum id, question id tID, class tClass,
 * content, answer, analysis tAnaly and tSelNum. All are strings, set and read directly.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class Question implements Serializable {

    private String pointTitle;
    private String forumID;
    private String pointNum;
    private String tID;
    private String tClass;
    private String tContent;
    /**
     * tAnswer is kept exactly as supplied, and nothing in this class compares it with any other
     * answer.
     */
    private String tAnswer;
    private String tAnaly;
    private String tSelNum;

    public String getPointTitle() {
        return pointTitle;
    }

    public void setPointTitle(String pointTitle) {
        this.pointTitle = pointTitle;
    }

    public String getForumID() {
        return forumID;
    }

    public void setForumID(String forumID) {
        this.forumID = forumID;
    }

    public String getPointNum() {
        return pointNum;
    }

    public void setPointNum(String pointNum) {
        this.pointNum = pointNum;
    }

    /**
     * Under JavaBeans decapitalization, getTID yields the property TID, not tID as the field is
     * named, because its first two letters are upper-case.
     */
    public String getTID() {
        return tID;
    }

    public void setTID(String tID) {
        this.tID = tID;
    }

    public String getTClass() {
        return tClass;
    }

    public void setTClass(String tClass) {
        this.tClass = tClass;
    }

    public String getTContent() {
        return tContent;
    }

    public void setTContent(String tContent) {
        this.tContent = tContent;
    }

    public String getTAnswer() {
        return tAnswer;
    }

    public void setTAnswer(String tAnswer) {
        this.tAnswer = tAnswer;
    }

    public String getTAnaly() {
        return tAnaly;
    }

    public void setTAnaly(String tAnaly) {
        this.tAnaly = tAnaly;
    }

    public String getTSelNum() {
        return tSelNum;
    }

    public void setTSelNum(String tSelNum) {
        this.tSelNum = tSelNum;
    }
}
