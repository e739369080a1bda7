/*
 * Carries a pop-up advertisement record as plain mutable fields. Every value except jumpType is
 * kept as a String, so a caller that needs popupLimit, popupTime or currentTime as a number must
 * parse it and handle null itself. The class implements Serializable, so a filled instance can be
 * written whole with Java serialization.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/** The home pop-up advertisement and its local show counters. */
public class AdPopBean implements Serializable {
    /**
     * code and msg have setters but no getters, so nothing outside this class can read them back
     * once they are set.
     */
    private String code;
    private String msg;
    private String popup;
    private String popupClick;
    private String popupImg;
    private String popupLimit;
    private String popupTime;
    private String popupType;
    private String popupUrl;
    private String currentTime;
    /**
     * An int rather than a String, so an object that never had a jump type set reports 0 instead
     * of null.
     */
    private int jumpType;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPopup() {
        return popup;
    }

    public void setPopup(String popup) {
        this.popup = popup;
    }

    public String getPopupClick() {
        return popupClick;
    }

    public void setPopupClick(String popupClick) {
        this.popupClick = popupClick;
    }

    public String getPopupImg() {
        return popupImg;
    }

    public void setPopupImg(String popupImg) {
        this.popupImg = popupImg;
    }

    public String getPopupLimit() {
        return popupLimit;
    }

    public void setPopupLimit(String popupLimit) {
        this.popupLimit = popupLimit;
    }

    public String getPopupTime() {
        return popupTime;
    }

    public void setPopupTime(String popupTime) {
        this.popupTime = popupTime;
    }

    public String getPopupType() {
        return popupType;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    public String getPopupUrl() {
        return popupUrl;
    }

    public void setPopupUrl(String popupUrl) {
        this.popupUrl = popupUrl;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }
}
