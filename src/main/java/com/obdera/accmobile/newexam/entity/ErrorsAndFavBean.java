package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class ErrorsAndFavBean implements Serializable {
    private int courseID;
    private List<ErroesOfPointsBean.ListBean> list;
    private int code;
    private String eduSubjectID;
    private String msg;

    public int getCourseID() {
        return courseID;
    }

    public void setCourseID(int courseID) {
        this.courseID = courseID;
    }

    public List<ErroesOfPointsBean.ListBean> getList() {
        return list;
    }

    public void setList(List<ErroesOfPointsBean.ListBean> list) {
        this.list = list;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class ListBean implements Serializable {
        private String content;
        private String options;

        public String getContent() {
            return content;
        }

        public String getOptions() {
            return options;
        }
    }
}
