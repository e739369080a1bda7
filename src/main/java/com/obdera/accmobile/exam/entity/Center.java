/*
 * Carries one center's data as strings, with a getter and setter for each and no checks, and is
 * serializable so it can be passed whole between components. CenterListAdapter reads only
 * centerName and isDownload from it.
 */
package com.obdera.accmobile.exam.entity;

import java.io.Serializable;

/**
 * 考点（试卷中心），按用户和课程缓存
 */
public class Center implements Serializable {
    private String centerID;
    private String centerName;
    /**
     * A year kept as a string; nothing here checks that it is numeric.
     */
    private String centerYear;
    private String centerType;
    /**
     * Kept as one opaque string; nothing here parses it.
     */
    private String centerParam;
    private String description;
    private String creator;
    /**
     * No date format is enforced on this string.
     */
    private String createTime;
    /**
     * Separate from siteCourseId below; nothing here derives one from the other.
     */
    private String excSiteCourseID;
    private String siteCourseId;
    private String siteCwID;
    private String courseId;
    /**
     * Together with courseId, ties a cached record to one user and one course.
     */
    private String userID;
    private String provideUser;
    /**
     * Free text; its values are not checked here.
     */
    private String openStatus;
    /**
     * A string, so comparing it as text puts "10" before "9".
     */
    private String sequence;
    /**
     * CenterListAdapter treats only "1" as downloaded; null or any other value reads as not
     * downloaded.
     */
    private String isDownload;

    public String getCenterID() {
        return centerID;
    }

    public void setCenterID(String centerID) {
        this.centerID = centerID;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public String getCenterYear() {
        return centerYear;
    }

    public void setCenterYear(String centerYear) {
        this.centerYear = centerYear;
    }

    public String getCenterType() {
        return centerType;
    }

    public void setCenterType(String centerType) {
        this.centerType = centerType;
    }

    public String getCenterParam() {
        return centerParam;
    }

    public void setCenterParam(String centerParam) {
        this.centerParam = centerParam;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getExcSiteCourseID() {
        return excSiteCourseID;
    }

    public void setExcSiteCourseID(String excSiteCourseID) {
        this.excSiteCourseID = excSiteCourseID;
    }

    public String getSiteCourseId() {
        return siteCourseId;
    }

    public void setSiteCourseId(String siteCourseId) {
        this.siteCourseId = siteCourseId;
    }

    public String getSiteCwID() {
        return siteCwID;
    }

    public void setSiteCwID(String siteCwID) {
        this.siteCwID = siteCwID;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getProvideUser() {
        return provideUser;
    }

    public void setProvideUser(String provideUser) {
        this.provideUser = provideUser;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getIsDownload() {
        return isDownload;
    }

    public void setIsDownload(String isDownload) {
        this.isDownload = isDownload;
    }
}
