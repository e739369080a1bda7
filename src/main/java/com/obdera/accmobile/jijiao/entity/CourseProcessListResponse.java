package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;
import java.util.List;

public class CourseProcessListResponse implements Serializable {

    private int code;
    private List<?> studyProcessTests;

    public int getCode() {
        return code;
    }

    public List<?> getStudyProcessTests() {
        return studyProcessTests;
    }

    public static class StudyProcessTestsBean implements Serializable {
        private String studyName;

        public String getStudyName() {
            return studyName;
        }

    }
}
