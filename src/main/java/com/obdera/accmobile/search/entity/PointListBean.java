/*
 * Carries one point entry of a search result: chapter, course, subject, courseware and video
 * identifiers and names, plus two int fields. It only holds values: setters overwrite one field
 * each and nothing links one field to another, so a caller must keep related ids and names in step
 * itself.
 */
package com.obdera.accmobile.search.entity;

public class PointListBean {
    private String chapterId;
    private String chapterName;
    private String courseEduID;
    private String courseEduName;
    private String courseId;
    private String courseName;
    /**
     * cwId and cwareId are distinct fields with their own accessors; neither is derived from the
     * other.
     */
    private String cwId;
    private String cwareId;
    private String cwareImg;
    private String eduSubjectID;
    private String eduSubjectName;
    /**
     * pcount is an int, so an entry whose count was never set reads back as 0 rather than null.
     */
    private int pcount;
    /**
     * pointID (int) and pointId (String) are two separate fields whose names differ only in case;
     * setPointID and setPointId each write only their own field, so setting one leaves the other
     * at 0 or null.
     */
    private int pointID;
    private String pointId;
    private String pointName;
    private String videoId;
    private String videoName;

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getCourseEduID() {
        return courseEduID;
    }

    public void setCourseEduID(String courseEduID) {
        this.courseEduID = courseEduID;
    }

    public void setCourseEduName(String courseEduName) {
        this.courseEduName = courseEduName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCwId() {
        return cwId;
    }

    public void setCwId(String cwId) {
        this.cwId = cwId;
    }

    public String getCwareId() {
        return cwareId;
    }

    public void setCwareId(String cwareId) {
        this.cwareId = cwareId;
    }

    public String getCwareImg() {
        return cwareImg;
    }

    public void setCwareImg(String cwareImg) {
        this.cwareImg = cwareImg;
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

    public void setPcount(int pcount) {
        this.pcount = pcount;
    }

    public void setPointID(int pointID) {
        this.pointID = pointID;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getCourseEduName() {
        return courseEduName;
    }

    public String getPointName() {
        return pointName;
    }
}
