/*
 * Holds a flat record of four String values (basicMastery, master, notMaster, notPractice), an int
 * code, a message and course and user IDs, each read and written through a plain getter and setter
 * with no checks or derived values. It implements Serializable with no explicit serialVersionUID,
 * so Java serialization computes one from the class shape, and adding, removing or retyping a
 * field stops objects written before the change from being read back.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class PointGrasp implements Serializable {
    /**
     * These four values are Strings, so any number they carry must be parsed by the caller, and
     * each reads null until its setter runs.
     */
    private String basicMastery;
    private String master;
    private String notMaster;
    private String notPractice;
    private int code;
    private String courseID;
    private String msg;
    private String userID;

    public String getBasicMastery() {
        return basicMastery;
    }

    public void setBasicMastery(String basicMastery) {
        this.basicMastery = basicMastery;
    }

    public String getMaster() {
        return master;
    }

    public void setMaster(String master) {
        this.master = master;
    }

    public String getNotMaster() {
        return notMaster;
    }

    public void setNotMaster(String notMaster) {
        this.notMaster = notMaster;
    }

    public String getNotPractice() {
        return notPractice;
    }

    public void setNotPractice(String notPractice) {
        this.notPractice = notPractice;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
