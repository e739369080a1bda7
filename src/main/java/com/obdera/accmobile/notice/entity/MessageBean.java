/*
 * Serializable bean for one message: who sent it, to which class and course, when, and its text.
 * Every field is a plain get/set pair with no checks, so any field may be null, or zero for the
 * ints, when the source leaves it out.
 */
package com.obdera.accmobile.notice.entity;

import java.io.Serializable;

/**
 * 老师发给班级的一条消息。
 */
public class MessageBean implements Serializable {

    /**
     * Numeric id; it is 0 when never set, because Java defaults int fields to zero.
     */
    private int id;
    private String className;
    private String courseID;
    private String courseName;
    /**
     * Creation time is kept as the raw string it was given; nothing here parses or formats it.
     */
    private String createTime;
    private String messageContext;
    /**
     * Row number as received, kept apart from id; nothing in this class orders messages by it.
     */
    private int rownum;
    private String teacherID;
    /**
     * Image reference for the teacher, stored as given and not checked here.
     */
    private String teacherImg;
    private String teacherName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMessageContext() {
        return messageContext;
    }

    public void setMessageContext(String messageContext) {
        this.messageContext = messageContext;
    }

    public int getRownum() {
        return rownum;
    }

    public void setRownum(int rownum) {
        this.rownum = rownum;
    }

    public String getTeacherID() {
        return teacherID;
    }

    public void setTeacherID(String teacherID) {
        this.teacherID = teacherID;
    }

    public String getTeacherImg() {
        return teacherImg;
    }

    public void setTeacherImg(String teacherImg) {
        this.teacherImg = teacherImg;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
