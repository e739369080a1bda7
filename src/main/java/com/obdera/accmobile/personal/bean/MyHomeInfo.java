/*
 * Serializable profile summary for a user's home page: name, grade and title, experience, follow
 * counts, avatar, remark, VIP level and a list of medals. Counts, levels and flags are all strings
 * as received, so any numeric use needs parsing and a guard against null or non-numeric text.
 * Several fields have only a setter, so their values go in but nothing in this class reads them
 * back.
 */
package com.obdera.accmobile.personal.bean;

import java.util.List;

public class MyHomeInfo implements java.io.Serializable {
    /**
     * The discount value and experience value have only setters, so they are written but never
     * read through this class.
     */
    private String discountVal;
    private String experValue;
    /**
     * Kept as text; a caller that wants a number must parse it and cope with null or bad input.
     */
    private String followCount;
    private String followMeCount;
    private String fullName;
    private String gradeName;
    private String gradeTile;
    /**
     * The open flag is a string with only a setter, and this class defines no meaning for its
     * values.
     */
    private String isOpen;
    /**
     * Medals use the home module's MedalBean type; the getter returns the stored list itself, or
     * null when it is unset.
     */
    private List<com.obdera.accmobile.home.entity.MedalBean> medalList;
    private String memImg;
    private String memberID;
    private String remark;
    private String uid;
    /**
     * VIP level is held as a string. The VIP name set beside it has no getter here.
     */
    private String vipLevel;
    private String vipName;

    public void setDiscountVal(String discountVal) {
        this.discountVal = discountVal;
    }

    public void setExperValue(String experValue) {
        this.experValue = experValue;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getFollowMeCount() {
        return followMeCount;
    }

    public void setFollowMeCount(String followMeCount) {
        this.followMeCount = followMeCount;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getGradeTile() {
        return gradeTile;
    }

    public void setGradeTile(String gradeTile) {
        this.gradeTile = gradeTile;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public List<com.obdera.accmobile.home.entity.MedalBean> getMedalList() {
        return medalList;
    }

    public void setMedalList(List<com.obdera.accmobile.home.entity.MedalBean> medalList) {
        this.medalList = medalList;
    }

    public String getMemImg() {
        return memImg;
    }

    public void setMemImg(String memImg) {
        this.memImg = memImg;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }
}
