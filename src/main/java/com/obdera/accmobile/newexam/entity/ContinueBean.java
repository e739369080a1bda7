/*
 * Serializable holder of eight String properties, among them a business code and ID, a command, a
 * paper view ID and an unfinish value; its accessors only store and return.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class ContinueBean implements Serializable {
    private String bizCode;
    private String bizID;
    private String cmd;
    private String paperViewID;
    /**
     * A String, so any yes/no test on it needs equals against the expected text, and it reads null
     * when unset.
     */
    private String unfinish;
    /**
     * A String here, while CapacityBean.FunctionListBean keeps eduSubjectID as an int, so
     * comparing the two needs a conversion.
     */
    private String eduSubjectID;
    private String name;
    private String userID;

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public String getBizID() {
        return bizID;
    }

    public void setBizID(String bizID) {
        this.bizID = bizID;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getPaperViewID() {
        return paperViewID;
    }

    public void setPaperViewID(String paperViewID) {
        this.paperViewID = paperViewID;
    }

    public String getUnfinish() {
        return unfinish;
    }

    public void setUnfinish(String unfinish) {
        this.unfinish = unfinish;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
