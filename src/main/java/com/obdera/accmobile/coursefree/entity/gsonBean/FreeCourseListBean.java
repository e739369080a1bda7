package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of FreeCourseListBean as the server sends it and the screens read it.
 */
public class FreeCourseListBean implements Serializable {

    private String courseID;
    private String courseName;
    private String price;

    public String getCourseID() {
        return courseID;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getPrice() {
        return price;
    }

}
