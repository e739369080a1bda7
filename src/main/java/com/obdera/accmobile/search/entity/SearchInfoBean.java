/*
 * Collects one search response: code, msg and resultNum Strings plus one list per result kind,
 * from course, bbs, book, fagui and live entries to news, point, question, teacher and type lists.
 * Callers read each list through its getter and then the fields of its entry beans. Nothing here
 * fills in defaults, so any list never set stays null rather than empty.
 */
package com.obdera.accmobile.search.entity;

import java.util.List;

public class SearchInfoBean {
    /**
     * This list field is named appcourseListBean, unlike the others that end in List; its getter
     * and setter use the same name, so code reading it must call getAppcourseListBean.
     */
    private List<AppcourseListBean> appcourseListBean;
    private List<BbsListBean> bbsList;
    private List<BookListBean> bookList;
    private String code;
    private List<FaguiListBean> faguiList;
    private List<LiveListBean> liveList;
    private String msg;
    private List<NewsListBean> newsList;
    private List<PointListBean> pointList;
    private List<QaquestionListBean> qaquestionList;
    private List<QateacherListBean> qateacherList;
    /**
     * resultNum is a String; a count taken from it must be parsed, and it is never checked against
     * the sizes of the lists.
     */
    private String resultNum;
    private List<TeacherListBean> teacherList;
    /**
     * typeList holds SearchTypeBean entries, each with a name and an int type.
     */
    private List<SearchTypeBean> typeList;

    /**
     * Every getter here returns the stored list itself, so adding to or clearing it changes this
     * bean's contents.
     */
    public List<AppcourseListBean> getAppcourseListBean() {
        return appcourseListBean;
    }

    public void setAppcourseListBean(List<AppcourseListBean> appcourseListBean) {
        this.appcourseListBean = appcourseListBean;
    }

    public List<BbsListBean> getBbsList() {
        return bbsList;
    }

    public void setBbsList(List<BbsListBean> bbsList) {
        this.bbsList = bbsList;
    }

    public List<BookListBean> getBookList() {
        return bookList;
    }

    public void setBookList(List<BookListBean> bookList) {
        this.bookList = bookList;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<FaguiListBean> getFaguiList() {
        return faguiList;
    }

    public void setFaguiList(List<FaguiListBean> faguiList) {
        this.faguiList = faguiList;
    }

    public List<LiveListBean> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<LiveListBean> liveList) {
        this.liveList = liveList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<NewsListBean> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsListBean> newsList) {
        this.newsList = newsList;
    }

    public List<PointListBean> getPointList() {
        return pointList;
    }

    public void setPointList(List<PointListBean> pointList) {
        this.pointList = pointList;
    }

    public List<QaquestionListBean> getQaquestionList() {
        return qaquestionList;
    }

    public void setQaquestionList(List<QaquestionListBean> qaquestionList) {
        this.qaquestionList = qaquestionList;
    }

    public List<QateacherListBean> getQateacherList() {
        return qateacherList;
    }

    public void setQateacherList(List<QateacherListBean> qateacherList) {
        this.qateacherList = qateacherList;
    }

    public void setResultNum(String resultNum) {
        this.resultNum = resultNum;
    }

    public List<TeacherListBean> getTeacherList() {
        return teacherList;
    }

    public void setTeacherList(List<TeacherListBean> teacherList) {
        this.teacherList = teacherList;
    }

    public List<SearchTypeBean> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<SearchTypeBean> typeList) {
        this.typeList = typeList;
    }

    public String getResultNum() {
        return resultNum;
    }
}
