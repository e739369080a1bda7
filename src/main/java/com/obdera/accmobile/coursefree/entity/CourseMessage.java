/*
 * Holds one content item shown with a course: title, description, cover image, teacher and link.
 * It also holds the ids and names that place the item in a subject and column. Every field is a
 * String that stays null until its setter runs.
 */
package com.obdera.accmobile.coursefree.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of CourseMessage as the server sends it and the screens read it.
 */
public class CourseMessage implements Serializable {

    private String classTypeID;
    private String columnType;
    private String contextImg;
    private String contextTeacher;
    private String contextUrl;
    private String description;
    private String eduSubjectName;
    private String mobelName;
    private String modelID;
    private String title;

    /**
     * classTypeID is a String id, so comparisons use equals, not ==.
     */
    public String getClassTypeID() {
        return classTypeID;
    }

    public void setClassTypeID(String classTypeID) {
        this.classTypeID = classTypeID;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    /**
     * Returns the stored value unchanged; it is null when never set, so image loading must handle
     * null.
     */
    public String getContextImg() {
        return contextImg;
    }

    public void setContextImg(String contextImg) {
        this.contextImg = contextImg;
    }

    public String getContextTeacher() {
        return contextTeacher;
    }

    public void setContextTeacher(String contextTeacher) {
        this.contextTeacher = contextTeacher;
    }

    /**
     * The link is stored and returned as given, with no format check. Whoever opens it must cope
     * with null or malformed text.
     */
    public String getContextUrl() {
        return contextUrl;
    }

    public void setContextUrl(String contextUrl) {
        this.contextUrl = contextUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEduSubjectName(String eduSubjectName) {
        this.eduSubjectName = eduSubjectName;
    }

    public void setMobelName(String mobelName) {
        this.mobelName = mobelName;
    }

    public void setModelID(String modelID) {
        this.modelID = modelID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
