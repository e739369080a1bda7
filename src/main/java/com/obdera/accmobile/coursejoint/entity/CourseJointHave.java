package com.obdera.accmobile.coursejoint.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of CourseJointHave as the server sends it and the screens read it.
 */
public class CourseJointHave implements Serializable {

    private String result;

    public String getResult() {
        return result;
    }

}
