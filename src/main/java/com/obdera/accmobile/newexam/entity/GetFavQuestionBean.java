/*
 * One favourite entry, with isFav, parentID and questionID all kept as Strings. Matching
 * questionID against the int questionID in FallibilityBean.ListBean needs Integer.parseInt or
 * String.valueOf.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class GetFavQuestionBean implements Serializable {
    private String isFav;
    private String parentID;
    private String questionID;

    public String getIsFav() {
        return isFav;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }
}
