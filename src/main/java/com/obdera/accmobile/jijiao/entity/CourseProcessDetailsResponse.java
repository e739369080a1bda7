package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class CourseProcessDetailsResponse implements Serializable {


    public static class PointsBean implements Serializable {
        private String pointName;
        private String testCount;

        public String getPointName() {
            return pointName;
        }

        public String getTestCount() {
            return testCount;
        }

    }
}
