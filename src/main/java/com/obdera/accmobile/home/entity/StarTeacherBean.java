/*
 * Holds one star teacher's ID, name, brief, image, mobile page URL, feature text and row as
 * strings. Only the name, image and mobile URL can be read back; the rest are only set through
 * setters.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/** A star teacher. */
public class StarTeacherBean implements Serializable {
    /**
     * Every field is a String, so being Serializable the whole teacher can be written by Java
     * serialization without extra handling.
     */
    private String teacherID;
    private String teacherName;
    private String teacherBrief;
    private String teacherImage;
    private String teacherMobileUrl;
    private String teachFeature;
    private String row;

    public void setTeacherID(String teacherID) {
        this.teacherID = teacherID;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherBrief(String teacherBrief) {
        this.teacherBrief = teacherBrief;
    }

    public String getTeacherImage() {
        return teacherImage;
    }

    public void setTeacherImage(String teacherImage) {
        this.teacherImage = teacherImage;
    }

    public String getTeacherMobileUrl() {
        return teacherMobileUrl;
    }

    public void setTeacherMobileUrl(String teacherMobileUrl) {
        this.teacherMobileUrl = teacherMobileUrl;
    }

    public void setTeachFeature(String teachFeature) {
        this.teachFeature = teachFeature;
    }

    public void setRow(String row) {
        this.row = row;
    }
}
