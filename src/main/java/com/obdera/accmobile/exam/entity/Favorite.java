/*
 * Holds one favorite question tagged with its course, chapter and user, as a serializable bean
 * with no logic; all four ids are strings and none is checked.
 */
package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/**
 * 一道收藏的试题（待同步到服务器）
 */
public class Favorite implements Serializable {
    private String siteCourseID;
    private String chapterID;
    /**
     * Two instances with the same ids are still unequal objects, since equals is not overridden.
     */
    private String questionID;
    private String userID;

    public String getSiteCourseID() {
        return siteCourseID;
    }

    public void setSiteCourseID(String siteCourseID) {
        this.siteCourseID = siteCourseID;
    }

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
