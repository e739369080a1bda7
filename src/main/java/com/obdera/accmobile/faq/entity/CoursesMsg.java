/*
 * A course and its subjects, used as one group of MajorAdapter. Being Serializable lets it be
 * passed in intents or bundles.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * A course (major) with the subjects the user can ask about.
 */
public class CoursesMsg implements Serializable {

    private String courseEduID;
    private String courseEduName;
    /**
     * May be null; MajorAdapter shows such a course with no children.
     */
    private java.util.List<SubjectList> subjectLists;

    public String getCourseEduID() {
        return courseEduID;
    }

    public void setCourseEduID(String courseEduID) {
        this.courseEduID = courseEduID;
    }

    public String getCourseEduName() {
        return courseEduName;
    }

    public void setCourseEduName(String courseEduName) {
        this.courseEduName = courseEduName;
    }

    /**
     * Returns the stored list itself, so callers that change it also change this object.
     */
    public java.util.List<SubjectList> getSubjectLists() {
        return subjectLists;
    }

    public void setSubjectLists(java.util.List<SubjectList> subjectLists) {
        this.subjectLists = subjectLists;
    }
}
