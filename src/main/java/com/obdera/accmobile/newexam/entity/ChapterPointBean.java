/*
 * Serializable response holder for a chapter's points: it echoes the chapter and course IDs as
 * Strings and carries a String code, a message and the point item list.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class ChapterPointBean implements Serializable {
    private String chapterID;
    private String courseID;
    /**
     * Named getChapterPoints, so the accessors become getGetChapterPoints and setGetChapterPoints;
     * the list is null until set and is returned without copying.
     */
    private List<ChapterPointItemBean> getChapterPoints;
    private String code;
    private String msg;

    public String getChapterID() {
        return chapterID;
    }

    public void setChapterID(String chapterID) {
        this.chapterID = chapterID;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public List<ChapterPointItemBean> getGetChapterPoints() {
        return getChapterPoints;
    }

    public void setGetChapterPoints(List<ChapterPointItemBean> getChapterPoints) {
        this.getChapterPoints = getChapterPoints;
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
