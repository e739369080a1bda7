/*
 * Carries a reply made of an int code, a message and a class id, all read-only and filled only by
 * reflection, since there is no setter or constructor.
 */
package com.obdera.accmobile.course.entity.gsonbean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of ClassMessageEntity as the server sends it and the screens read it.
 */
public class ClassMessageEntity implements Serializable {

    private String classID;
    private int code;
    private String msg;

    public String getClassID() {
        return classID;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

}
