/*
 * Read-only holder for a list of points, each with a name and a test count kept as text. There are
 * no setters or constructors, so values only arrive through reflection or deserialization.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;
import java.util.List;

public class CourseProcessDetailsResponse implements Serializable {

    private List<PointsBean> points;

    /**
     * Returns the stored list itself, which stays null until something fills the field.
     */
    public List<PointsBean> getPoints() {
        return points;
    }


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
