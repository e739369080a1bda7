/*
 * Serializable response holder that pairs a course ID, a String code and a message with a list of
 * chapter summary items; its accessors only store and return.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class ChapterListBean implements Serializable {
    private String courseID;
    /**
     * The field itself is named getChapterList, so its accessors come out as getGetChapterList and
     * setGetChapterList; renaming the field changes that property name.
     */
    private List<ChapterListItemBean> getChapterList;
    private String code;
    private String msg;

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public List<ChapterListItemBean> getGetChapterList() {
        return getChapterList;
    }

    public void setGetChapterList(List<ChapterListItemBean> getChapterList) {
        this.getChapterList = getChapterList;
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
