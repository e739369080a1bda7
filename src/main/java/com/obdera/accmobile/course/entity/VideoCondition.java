/*
 * Bundles the teachers and the years offered as choices, each list passed in and out by reference.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of VideoCondition as the server sends it and the screens read it.
 */
public class VideoCondition implements Serializable {

    private List<Teacher> videoTeacherList;
    /**
     * Years are kept as strings. Either list is null until it is set, so check it before
     * iterating.
     */
    private List<String> yearList;

    public List<Teacher> getVideoTeacherList() {
        return videoTeacherList;
    }

    public void setVideoTeacherList(List<Teacher> videoTeacherList) {
        this.videoTeacherList = videoTeacherList;
    }

    public List<String> getYearList() {
        return yearList;
    }

    public void setYearList(List<String> yearList) {
        this.yearList = yearList;
    }

}
