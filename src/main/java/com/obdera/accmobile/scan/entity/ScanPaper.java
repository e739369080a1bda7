/*
 * Carries one exam paper found on a scanned page as a Serializable bean. The contest times and the
 * creation time stay as the text they were set with, while the ids, type, status and category are
 * ints.
 */
package com.obdera.accmobile.scan.entity;

import java.io.Serializable;

/**
 * An exam paper found on a scanned page.
 */
public class ScanPaper implements Serializable {

    private int boardID;
    /**
     * Start, end and time limit of the contest are strings, so no ordering or arithmetic between
     * them happens in this class.
     */
    private String contestEndTime;
    private String contestStartTime;
    private String contestTimeLimit;
    /**
     * An int count, 0 until setContestTimes runs.
     */
    private int contestTimes;
    private String createTime;
    private int creator;
    private String description;
    private String explainURL;
    /**
     * A boolean flag, false by default; its setter keeps the lowercase c, setIscontest.
     */
    private boolean iscontest;
    /**
     * Open status, paper type and status are plain ints with 0 as the unset default, so an unset
     * value reads the same as a set 0.
     */
    private int openStatus;
    private int paperID;
    /**
     * Free text stored as given; this class does not parse it.
     */
    private String paperParam;
    private int paperType;
    private int paperViewCatID;
    /**
     * Held as given; getPaperViewName returns it unchanged.
     */
    private String paperViewName;
    private int status;

    public void setBoardID(int boardID) {
        this.boardID = boardID;
    }

    public void setContestEndTime(String contestEndTime) {
        this.contestEndTime = contestEndTime;
    }

    public void setContestStartTime(String contestStartTime) {
        this.contestStartTime = contestStartTime;
    }

    public void setContestTimeLimit(String contestTimeLimit) {
        this.contestTimeLimit = contestTimeLimit;
    }

    public void setContestTimes(int contestTimes) {
        this.contestTimes = contestTimes;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExplainURL(String explainURL) {
        this.explainURL = explainURL;
    }

    public void setIscontest(boolean iscontest) {
        this.iscontest = iscontest;
    }

    public void setOpenStatus(int openStatus) {
        this.openStatus = openStatus;
    }

    public void setPaperID(int paperID) {
        this.paperID = paperID;
    }

    public void setPaperParam(String paperParam) {
        this.paperParam = paperParam;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public void setPaperViewCatID(int paperViewCatID) {
        this.paperViewCatID = paperViewCatID;
    }

    public String getPaperViewName() {
        return paperViewName;
    }

    public void setPaperViewName(String paperViewName) {
        this.paperViewName = paperViewName;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
