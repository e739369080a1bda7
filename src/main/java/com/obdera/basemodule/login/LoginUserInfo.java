/*
 * Plain holder for the signed-in user's seven string fields, each with a getter and a setter.
 * Nothing is checked or derived: every value stays exactly as set, and null until then.
 */
package com.obdera.basemodule.login;

/**
 * 保存在本地的登录用户
 */
public class LoginUserInfo {
    private String userName;
    private String uid;
    private String userPsw;
    /**
     * sid and unionID are kept as given; nothing here parses them or relates them to uid.
     */
    private String sid;
    private String unionID;
    /**
     * loginType is free text; nothing here ties it to which of the other fields are filled.
     */
    private String loginType;
    private String mobilePhone;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserPsw() {
        return userPsw;
    }

    public void setUserPsw(String userPsw) {
        this.userPsw = userPsw;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getUnionID() {
        return unionID;
    }

    public void setUnionID(String unionID) {
        this.unionID = unionID;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
