/*
 * Serializable so FaqAskInfo can write it into a parcel with writeSerializable; all five fields
 * are strings, which serialize without extra work.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * The lecture (video) a question is about: number, screenshot url, where it comes from and its course site.
 */
public class FaqJy implements Serializable {

    private String jy_No;
    private String jy_url;
    private String lecFromStr;
    private String siteCourseID;
    /**
     * Has a getter but no setter, so in this code it gets a value only through reflection or
     * deserialization; otherwise it stays null.
     */
    private String cwId;

    public String getJy_No() {
        return jy_No;
    }

    public void setJy_No(String jy_No) {
        this.jy_No = jy_No;
    }

    public String getJy_url() {
        return jy_url;
    }

    public void setJy_url(String jy_url) {
        this.jy_url = jy_url;
    }

    public String getLecFromStr() {
        return lecFromStr;
    }

    public void setLecFromStr(String lecFromStr) {
        this.lecFromStr = lecFromStr;
    }

    public String getSiteCourseID() {
        return siteCourseID;
    }

    public void setSiteCourseID(String siteCourseID) {
        this.siteCourseID = siteCourseID;
    }

    public String getCwId() {
        return cwId;
    }
}
