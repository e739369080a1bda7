/*
 * A data holder for one device record. Every field is a String, including the login time and the
 * beself and delflag values, and nothing is converted or checked here.
 */
package com.obdera.accmobile.app.entity;

/**
 * 登录过的设备。
 */
public class DeviceBean {

    private String id;
    private String appname;
    /**
     * The login time stays unparsed text, so any formatting or comparison belongs to the caller.
     */
    private String loginTime;
    private String mname;
    private String mid;
    /**
     * Stored as raw text; this class gives its values no meaning.
     */
    private String beself;
    private String delflag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getMname() {
        return mname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getBeself() {
        return beself;
    }

    public void setBeself(String beself) {
        this.beself = beself;
    }

    public String getDelflag() {
        return delflag;
    }

    public void setDelflag(String delflag) {
        this.delflag = delflag;
    }
}
