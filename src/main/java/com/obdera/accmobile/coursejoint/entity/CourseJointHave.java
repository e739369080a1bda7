/*
 * Server reply wrapping one boolean flag in a nested result. getResult is null when the reply had
 * no result, so check it before calling isFlag. An absent flag reads false.
 */
package com.obdera.accmobile.coursejoint.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of CourseJointHave as the server sends it and the screens read it.
 */
public class CourseJointHave implements Serializable {

    private Result result;

    public Result getResult() {
        return result;
    }

    /** Whether the user has a joint course offer. */
    public static class Result implements Serializable {
        private boolean flag;

        public boolean isFlag() {
            return flag;
        }
    }

}
