/*
 * Describes one login type: id, agent id, type name and short name, login URL, two memo texts,
 * lock-screen seconds, and a list of Field entries. The list is held by reference, so getFileds
 * returns the same list that was set, and changes to it show through.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;
import java.util.List;

public class LoginType implements Serializable {

    private String id;
    private String agentID;
    private String typeName;
    private String shortName;
    private String loginUrl;
    private String loginmemo;
    /**
     * A String independent of the lockScreenSecond kept by LoginAccount and Region. Setting one
     * never changes the others.
     */
    private String lockScreenSecond;
    private String studyMemo;
    /**
     * The field, getter and setter all spell it fileds, so the bean property is fileds. A rename
     * must change all three together.
     */
    private List<Field> fileds;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAgentID() {
        return agentID;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getLoginmemo() {
        return loginmemo;
    }

    public void setLoginmemo(String loginmemo) {
        this.loginmemo = loginmemo;
    }

    public String getLockScreenSecond() {
        return lockScreenSecond;
    }

    public void setLockScreenSecond(String lockScreenSecond) {
        this.lockScreenSecond = lockScreenSecond;
    }

    public String getStudyMemo() {
        return studyMemo;
    }

    public void setStudyMemo(String studyMemo) {
        this.studyMemo = studyMemo;
    }

    public List<Field> getFileds() {
        return fileds;
    }

    public void setFileds(List<Field> fileds) {
        this.fileds = fileds;
    }
}
