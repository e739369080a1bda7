/*
 * Record of one free video: string fields plus one FreeVideoCreateTime, with plain accessors and
 * no logic. courseID, creattime, id, praise, rowNum and year have setters but no getters in this
 * class. Every other field can be both read and written.
 */
package com.obdera.accmobile.coursenew.entity;

import com.obdera.accmobile.course.entity.FreeVideoCreateTime;
import java.io.Serializable;
import java.util.List;

/**
 * Data of FreeVideo as the server sends it and the screens read it.
 */
public class FreeVideo implements Serializable {

    private String brief;
    private String courseID;
    /**
     * Two creation-time fields exist side by side. createTime is a string with a getter and
     * setter, creattime is a FreeVideoCreateTime with only a setter, and setting one never updates
     * the other.
     */
    private String createTime;
    private FreeVideoCreateTime creattime;
    private String id;
    private String image;
    /**
     * pageview, praise and rowNum are strings, so counting or sorting on them requires parsing
     * first.
     */
    private String pageview;
    private String praise;
    private String rowNum;
    /**
     * subtitle, summary, title and the earlier brief are independent strings; none is derived from
     * another.
     */
    private String subtitle;
    private String summary;
    private String title;
    /**
     * url and image are stored as text with no checking of their format.
     */
    private String url;
    private String year;

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreattime(FreeVideoCreateTime creattime) {
        this.creattime = creattime;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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

    public void setYear(String year) {
        this.year = year;
    }

}
