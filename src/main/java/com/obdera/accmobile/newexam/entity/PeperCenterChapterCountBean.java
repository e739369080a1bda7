/*
 * Holds question counts for one paper view and user: errors, favourites, not-done and total, plus
 * a result code. The counts are Strings stored unchanged, and nothing checks that the parts add up
 * to totalCount.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class PeperCenterChapterCountBean implements Serializable {
    /**
     * All four counts are text, so arithmetic on them needs parsing and must handle null.
     */
    private String errorCount;
    private String favCount;
    private String notDoCount;
    private String totalCount;
    /**
     * A primitive int that reads 0 when never set.
     */
    private int code;
    private String paperViewID;
    private String userID;

    public String getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(String errorCount) {
        this.errorCount = errorCount;
    }

    public String getFavCount() {
        return favCount;
    }

    public void setFavCount(String favCount) {
        this.favCount = favCount;
    }

    public String getNotDoCount() {
        return notDoCount;
    }

    public void setNotDoCount(String notDoCount) {
        this.notDoCount = notDoCount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getPaperViewID() {
        return paperViewID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
