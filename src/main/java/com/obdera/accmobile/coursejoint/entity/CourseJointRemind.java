package com.obdera.accmobile.coursejoint.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of CourseJointRemind as the server sends it and the screens read it.
 */
public class CourseJointRemind implements Serializable {

    private String result;

    public String getResult() {
        return result;
    }

}
