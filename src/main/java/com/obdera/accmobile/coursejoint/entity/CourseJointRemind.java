/*
 * Has the same shape as CourseJointHave: a nested result with one boolean flag, false when absent.
 * getResult is null when no result was filled.
 */
package com.obdera.accmobile.coursejoint.entity;

import java.io.Serializable;

/**
 * Data of CourseJointRemind as the server sends it and the screens read it.
 */
public class CourseJointRemind implements Serializable {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private boolean flag;

        public boolean isFlag() {
            return flag;
        }
    }

}
