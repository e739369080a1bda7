/*
 * Describes one item that the screens show: an image name, state, url and thumbnail, a link url, a
 * type flag and column type, and the course, subject and major values it points to. Every accessor
 * stores or returns the field as it is, so no url is checked and no flag is interpreted here.
 * Callers decide what the columnType, imgState and typeFlag values mean. Unset string fields read
 * null and sort reads 0.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of Information as the server sends it and the screens read it.
 */
public class Information implements Serializable {

    /**
     * columnType, imgState and typeFlag are strings rather than enums, so any text the sender
     * supplies is accepted, and an unknown value shows up only where a caller branches on it.
     */
    private String columnType;
    private String courseEduID;
    private String courseID;
    private String cwareID;
    private String eduSubjectID;
    private String id;
    private String imgName;
    private String imgState;
    private String imgUrl;
    private String linkUrl;
    private String majorName;
    /**
     * sort is the only numeric field and, as a primitive, defaults to 0, so an item with no sort
     * value ties with any item given 0.
     */
    private int sort;
    private String subjectID;
    private String thumbnail;
    private String typeFlag;

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getCourseEduID() {
        return courseEduID;
    }

    public void setCourseEduID(String courseEduID) {
        this.courseEduID = courseEduID;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCwareID() {
        return cwareID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgName() {
        return imgName;
    }

    public void setImgName(String imgName) {
        this.imgName = imgName;
    }

    public String getImgState() {
        return imgState;
    }

    public void setImgState(String imgState) {
        this.imgState = imgState;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getMajorName() {
        return majorName;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTypeFlag() {
        return typeFlag;
    }

    public void setTypeFlag(String typeFlag) {
        this.typeFlag = typeFlag;
    }

}
