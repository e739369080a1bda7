/*
 * Holds an exam-eligibility result for a study: canExam, title, message and studyId, plus success
 * and data. studyId, success and data have getters only, so through this class they stay null or
 * false. canExam is a String, so a value that was never set reads as null rather than false.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class SubjectInfo implements Serializable {

    private String canExam;
    private String title;
    private String msg;
    private String studyId;
    private boolean success;
    private String data;

    public String getCanExam() {
        return canExam;
    }

    public void setCanExam(String canExam) {
        this.canExam = canExam;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStudyId() {
        return studyId;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }
}
