/*
 * Carries the course, subject and subject-name values of one purchase entry for reading only.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of BuyEntity as the server sends it and the screens read it.
 */
public class BuyEntity implements Serializable {

    /**
     * The fields are private, with no setters and no constructor, so they can be filled only by
     * reflection, as a JSON reader or Java deserialization does.
     */
    private String courseID;
    private String eduSubjectID;
    private String eduSubjectName;
    private String subjectID;

    public String getCourseID() {
        return courseID;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public String getEduSubjectName() {
        return eduSubjectName;
    }

    public String getSubjectID() {
        return subjectID;
    }

}
