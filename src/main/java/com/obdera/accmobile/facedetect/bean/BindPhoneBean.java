/*
 * Response of the phone-binding check: the inherited code and message, plus a bind flag and the
 * bound number, both as strings.
 */
package com.obdera.accmobile.facedetect.bean;

/**
 * 是否绑定手机（bindFlag）及绑定的手机号。
 */
public class BindPhoneBean extends FaceBaseBean {

    private String bindFlag;
    private String mobilePhone;

    public String getBindFlag() {
        return bindFlag;
    }

    public void setBindFlag(String bindFlag) {
        this.bindFlag = bindFlag;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }
}
