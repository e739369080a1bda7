/*
 * Holds the overall report summary: score, teacher name, teacher image path and two prompt texts.
 * It also carries an error flag, which ReportParser.parseComplexInfo sets when the response is
 * null, malformed or has a code other than "1".
 */
package com.obdera.accmobile.report.bean;

import java.io.Serializable;

/**
 * 报告综合信息
 */
public class ComplexInfoCell implements ErrorWarnable, Serializable {
    private static final long serialVersionUID = -5968404998638183009L;
    public static final String KEY = "AllReportInfo";
    /**
     * 综合成绩
     */
    public String score = "0";
    /**
     * 老师头像图片路径
     */
    public String imgurl = "";
    /**
     * 老师评价名
     */
    public String prompt = "";
    /**
     * 老师姓名
     */
    public String teacherName = "网校老师";
    /**
     * 老师评价
     */
    public String lecturePrompt = "";


    /**
     * True means the values are defaults rather than parsed data; callers read it through isError.
     */
    private boolean isError = false;

    public ComplexInfoCell() {
    }

    public ComplexInfoCell(String score, String imgurl, String prompt,
                           String teacherName, String lecturePrompt) {
        this.score = score;
        this.imgurl = imgurl;
        this.prompt = prompt;
        this.teacherName = teacherName;
        this.lecturePrompt = lecturePrompt;
    }

    public String getImgurl() {
        // Getters turn a null field into a default so the view never receives null; setters store
        // whatever they are given, null included.
        return imgurl == null ? "" : imgurl;
    }

    public String getLecturePrompt() {
        return lecturePrompt == null ? "" : lecturePrompt;
    }

    public String getPrompt() {
        return prompt == null ? "" : prompt;
    }

    public String getScore() {
        return score == null ? "0" : score;
    }

    public String getTeacherName() {
        // The null fallback "老师" differs from the field's initial "网校老师", so a cell whose name was
        // set to null shows the shorter text.
        return teacherName == null ? "老师" : teacherName;
    }

    @Override
    public boolean isError() {
        return isError;
    }

    @Override
    public void setError(boolean isError) {
        this.isError = isError;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setLecturePrompt(String lecturePrompt) {
        this.lecturePrompt = lecturePrompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

}
