/*
 * Only tagDec has a getter, so courseName can be set but never read back; both start as null.
 */
package com.obdera.accmobile.home.entity;

/** Posted when a course is picked on the home page. */
public class CourseSelectEvent {
    private String courseName;
    private String tagDec;

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTagDec() {
        return tagDec;
    }

    public void setTagDec(String tagDec) {
        this.tagDec = tagDec;
    }
}
