/*
 * Pairs a subject id with its display name, plus a course id, each a plain string with no checks.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of PublicObject as the server sends it and the screens read it.
 */
public class PublicObject implements Serializable {

    private String courseID;
    /**
     * Two PublicObject instances with the same subjectID are still not equal, because equals is
     * not overridden and falls back to identity.
     */
    private String subjectID;
    private String subjectName;

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

}
