/*
 * Bundles everything one list row may show: a column type string, an int holder type, and optional
 * payloads. The payloads are a book list, a course offer, a message list, a detail bean and study
 * posts. A row sets only the payloads it needs; the rest stay null, so readers must null-check
 * each object and list getter.
 */
package com.obdera.accmobile.coursefree.entity;

import com.obdera.accmobile.coursefree.entity.gsonBean.FreeCourseDetailBean;
import java.io.Serializable;
import java.util.List;

/**
 * Data of CourseFreeClume as the server sends it and the screens read it.
 */
public class CourseFreeClume implements Serializable {

    public int getHolderType() {
        return holderType;
    }


    private String columnType;
    /**
     * Setters store the caller's list reference without copying it. Later changes to that list
     * show up here, and the reverse is also true.
     */
    private List<CourseBook> courseBook;
    private CourseFree courseFree;
    private List<CourseMessage> courseMessage;
    private FreeCourseDetailBean freeCourseDetailBean;
    private List<CourseFreeStudyHeart> freeStudyHearts;
    /**
     * This field is 0 when setHolderType is never called, so a row never given a type reports 0.
     */
    private int holderType;

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public List<CourseBook> getCourseBook() {
        return courseBook;
    }

    public void setCourseBook(List<CourseBook> courseBook) {
        this.courseBook = courseBook;
    }

    public CourseFree getCourseFree() {
        return courseFree;
    }

    public void setCourseFree(CourseFree courseFree) {
        this.courseFree = courseFree;
    }

    public List<CourseMessage> getCourseMessage() {
        return courseMessage;
    }

    public void setCourseMessage(List<CourseMessage> courseMessage) {
        this.courseMessage = courseMessage;
    }

    public FreeCourseDetailBean getFreeCourseDetailBean() {
        return freeCourseDetailBean;
    }

    public void setFreeCourseDetailBean(FreeCourseDetailBean freeCourseDetailBean) {
        this.freeCourseDetailBean = freeCourseDetailBean;
    }

    public List<CourseFreeStudyHeart> getFreeStudyHearts() {
        return freeStudyHearts;
    }

    public void setFreeStudyHearts(List<CourseFreeStudyHeart> freeStudyHearts) {
        this.freeStudyHearts = freeStudyHearts;
    }

    public void setHolderType(int holderType) {
        this.holderType = holderType;
    }

}
