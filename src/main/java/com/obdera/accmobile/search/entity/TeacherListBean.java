/*
 * Holds one teacher or video entry from search results as plain strings. Setters store a value and
 * getters return it, with no validation and no derived fields, so a maintainer can rename or add a
 * field without affecting the others. Fields that were never set stay null.
 */
package com.obdera.accmobile.search.entity;

public class TeacherListBean {
    private String abstracts;
    private String brief;
    private String courseID;
    private String image;
    /**
     * The page view count is a string, so nothing here checks that it is numeric; any arithmetic
     * on it must parse it first.
     */
    private String pageview;
    private String subtitle;
    private String teacherID;
    private String teacherName;
    /**
     * The title and subtitle are independent fields, and neither is built from the other or from
     * the teacher name.
     */
    private String title;
    private String url;
    private String videoID;

    public String getAbstracts() {
        return abstracts;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPageview() {
        return pageview;
    }

    public void setPageview(String pageview) {
        this.pageview = pageview;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTeacherID(String teacherID) {
        this.teacherID = teacherID;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }
}
