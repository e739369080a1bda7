/*
 * Serializable so it can travel inside FaqAskInfo's parcel. siteCourseID and qNo can be read back,
 * while chapterNum can only be set from outside the class.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * The exam question a question is about: the course site and question number.
 */
public class FaqExam implements Serializable {

    private String siteCourseID;
    private String qNo;
    private String chapterNum;

    public String getSiteCourseID() {
        return siteCourseID;
    }

    public void setSiteCourseID(String siteCourseID) {
        this.siteCourseID = siteCourseID;
    }

    public String getQNo() {
        return qNo;
    }

    public void setQNo(String qNo) {
        this.qNo = qNo;
    }

    public void setChapterNum(String chapterNum) {
        this.chapterNum = chapterNum;
    }
}
