/*
 * Holds a response with a course ID, a String code and message, and the list of
 * HighFrequencyItemBean chapter rows. getList returns the stored reference itself, or null if
 * setList was never called, so iterating needs a null check.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class HighFrequencyListBean implements Serializable {
    private String courseID;
    private List<HighFrequencyItemBean> list;
    private String code;
    private String msg;

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public List<HighFrequencyItemBean> getList() {
        return list;
    }

    public void setList(List<HighFrequencyItemBean> list) {
        this.list = list;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
