/*
 * Flat record of one courseware item, with a plain getter and setter for almost every field and no
 * logic. Most values are strings, including every id and time field. classOrder, downloadOpen,
 * isMobileClass, rownum and specialFlag are ints, progress is a double and checked is a boolean,
 * so when these are absent they default to 0, 0.0 and false rather than null.
 */
package com.obdera.accmobile.coursenew.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of Cware as the server sends it and the screens read it.
 */
public class Cware implements Serializable {

    /**
     * Ids here (boardid, cwID, cwareClassID, cwareID, eduSubjectID, majorId, siteCourseid) are all
     * strings, so two ids match only on equal text.
     */
    private String boardid;
    private String className;
    /**
     * An int, so ordering by classOrder compares numbers directly, unlike the string fields.
     */
    private int classOrder;
    private String courseOpenExplain;
    /**
     * courseOpenState and courseOpenExplain are separate strings; setting one does not change the
     * other.
     */
    private String courseOpenState;
    private String cwID;
    private String cwTitle;
    private String cwareClassID;
    private String cwareID;
    private String cwareImg;
    private String cwareName;
    private String cwareUrl;
    /**
     * datNum and queNum are strings, so they must be parsed before any counting or comparing.
     */
    private String datNum;
    /**
     * Kept as an int here, while CourseSubject stores downloadOpen as a string, so moving the
     * value between the two types needs a conversion.
     */
    private int downloadOpen;
    private String eduSubjectID;
    private String eduSubjectName;
    private String enddate;
    private String highClass;
    private String homeShowYear;
    /**
     * An int flag with no range check, so any integer is stored as given.
     */
    private int isMobileClass;
    private String liveUrl;
    private String livingFlag;
    private String majorId;
    /**
     * The setter for this field is named setMoblieOpen while the getter is getMobileOpen; callers
     * have to use those exact names.
     */
    private String mobileOpen;
    private String mobileTitle;
    private String openTime;
    /**
     * A double that defaults to 0.0. No bounds are applied, so any range rule belongs to the code
     * that sets or reads it.
     */
    private double progress;
    private String queNum;
    /**
     * rownum has a setter and no getter in this class.
     */
    private int rownum;
    private String siteCourseid;
    /**
     * An int that defaults to 0 when not set.
     */
    private int specialFlag;
    private String teacherName;
    private String updateTime;
    private String yearName;
    /**
     * zbCode, zbFlag and zbStartTime are plain strings, and zbStartTime is not parsed into a time
     * here.
     */
    private String zbCode;
    private String zbFlag;
    private String zbStartTime;
    /**
     * Defaults to false and can be changed through setChecked, so it holds per-item state in
     * memory alongside the other fields.
     */
    private boolean checked;

    public String getBoardid() {
        return boardid;
    }

    public void setBoardid(String boardid) {
        this.boardid = boardid;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassOrder() {
        return classOrder;
    }

    public void setClassOrder(int classOrder) {
        this.classOrder = classOrder;
    }

    public String getCourseOpenExplain() {
        return courseOpenExplain;
    }

    public void setCourseOpenExplain(String courseOpenExplain) {
        this.courseOpenExplain = courseOpenExplain;
    }

    public String getCourseOpenState() {
        return courseOpenState;
    }

    public void setCourseOpenState(String courseOpenState) {
        this.courseOpenState = courseOpenState;
    }

    public String getCwID() {
        return cwID;
    }

    public void setCwID(String cwID) {
        this.cwID = cwID;
    }

    public String getCwTitle() {
        return cwTitle;
    }

    public void setCwTitle(String cwTitle) {
        this.cwTitle = cwTitle;
    }

    public String getCwareClassID() {
        return cwareClassID;
    }

    public void setCwareClassID(String cwareClassID) {
        this.cwareClassID = cwareClassID;
    }

    public String getCwareID() {
        return cwareID;
    }

    public void setCwareID(String cwareID) {
        this.cwareID = cwareID;
    }

    public String getCwareImg() {
        return cwareImg;
    }

    public void setCwareImg(String cwareImg) {
        this.cwareImg = cwareImg;
    }

    public String getCwareName() {
        return cwareName;
    }

    public void setCwareName(String cwareName) {
        this.cwareName = cwareName;
    }

    public String getCwareUrl() {
        return cwareUrl;
    }

    public void setCwareUrl(String cwareUrl) {
        this.cwareUrl = cwareUrl;
    }

    public String getDatNum() {
        return datNum;
    }

    public void setDatNum(String datNum) {
        this.datNum = datNum;
    }

    public int getDownloadOpen() {
        return downloadOpen;
    }

    public void setDownloadOpen(int downloadOpen) {
        this.downloadOpen = downloadOpen;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public String getEduSubjectName() {
        return eduSubjectName;
    }

    public void setEduSubjectName(String eduSubjectName) {
        this.eduSubjectName = eduSubjectName;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getHighClass() {
        return highClass;
    }

    public void setHighClass(String highClass) {
        this.highClass = highClass;
    }

    public String getHomeShowYear() {
        return homeShowYear;
    }

    public void setHomeShowYear(String homeShowYear) {
        this.homeShowYear = homeShowYear;
    }

    public int getIsMobileClass() {
        return isMobileClass;
    }

    public void setIsMobileClass(int isMobileClass) {
        this.isMobileClass = isMobileClass;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getLivingFlag() {
        return livingFlag;
    }

    public void setLivingFlag(String livingFlag) {
        this.livingFlag = livingFlag;
    }

    public String getMajorId() {
        return majorId;
    }

    public void setMajorId(String majorId) {
        this.majorId = majorId;
    }

    public String getMobileOpen() {
        return mobileOpen;
    }

    /**
     * Assigns the mobileOpen field even though the method name is spelled differently from the
     * getter.
     */
    public void setMoblieOpen(String mobileOpen) {
        this.mobileOpen = mobileOpen;
    }

    public String getMobileTitle() {
        return mobileTitle;
    }

    public void setMobileTitle(String mobileTitle) {
        this.mobileTitle = mobileTitle;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public String getQueNum() {
        return queNum;
    }

    public void setQueNum(String queNum) {
        this.queNum = queNum;
    }

    public void setRownum(int rownum) {
        this.rownum = rownum;
    }

    public String getSiteCourseid() {
        return siteCourseid;
    }

    public void setSiteCourseid(String siteCourseid) {
        this.siteCourseid = siteCourseid;
    }

    public int getSpecialFlag() {
        return specialFlag;
    }

    public void setSpecialFlag(int specialFlag) {
        this.specialFlag = specialFlag;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getYearName() {
        return yearName;
    }

    public void setYearName(String yearName) {
        this.yearName = yearName;
    }

    public String getZbCode() {
        return zbCode;
    }

    public void setZbCode(String zbCode) {
        this.zbCode = zbCode;
    }

    public String getZbFlag() {
        return zbFlag;
    }

    public void setZbFlag(String zbFlag) {
        this.zbFlag = zbFlag;
    }

    public String getZbStartTime() {
        return zbStartTime;
    }

    public void setZbStartTime(String zbStartTime) {
        this.zbStartTime = zbStartTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
