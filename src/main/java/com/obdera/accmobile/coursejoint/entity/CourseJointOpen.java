/*
 * Server reply wrapping a nested result that holds a string code and a message. The code is text,
 * so compare it with equals. getResult is null when no result was filled.
 */
package com.obdera.accmobile.coursejoint.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of CourseJointOpen as the server sends it and the screens read it.
 */
public class CourseJointOpen implements Serializable {

    private Open result;

    public Open getResult() {
        return result;
    }

    public static class Open implements Serializable {
        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

    }

}
