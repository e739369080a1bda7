/*
 * Holds the signed-in user's identifiers (uid, areaId, userID, memberID) plus isPay and openStudy,
 * all as strings. uid and userID are separate fields, and the class keeps both without relating
 * them. isPay has a setter but no getter, so it cannot be read back through this class.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class User implements Serializable {

    private String uid;
    private String areaId;
    private String userID;
    private String memberID;
    private String isPay;
    private String openStudy;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public String getOpenStudy() {
        return openStudy;
    }

    public void setOpenStudy(String openStudy) {
        this.openStudy = openStudy;
    }
}
