/*
 * Groups the course videos of one scanned point with two counts and a link. The counts are stored
 * apart from the list, so nothing here keeps cwareCount or videoCount equal to the list's size.
 */
package com.obdera.accmobile.scan.entity;

import java.io.Serializable;

/**
 * The course videos of a scanned point, with counts and the link to all of them.
 */
public class ScanCwareList implements Serializable {

    private int cwareCount;
    /**
     * Null until setCwareList runs; the getter returns the stored list itself.
     */
    private java.util.List<ScanCware> cwareList;
    private String skipUrl;
    private int videoCount;

    public int getCwareCount() {
        return cwareCount;
    }

    public void setCwareCount(int cwareCount) {
        this.cwareCount = cwareCount;
    }

    public java.util.List<ScanCware> getCwareList() {
        return cwareList;
    }

    public void setCwareList(java.util.List<ScanCware> cwareList) {
        this.cwareList = cwareList;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
}
