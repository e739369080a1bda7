/*
 * Plain holder for what a card QR code carries: a scan type and a user id, both strings that stay
 * null until set.
 */
package com.obdera.accmobile.scan.entity;

/**
 * 名片二维码的内容：扫描类型与用户id
 */
public class ScanUserInfo {

    private String scanType;
    private String userID;

    public String getScanType() {
        return scanType;
    }

    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
