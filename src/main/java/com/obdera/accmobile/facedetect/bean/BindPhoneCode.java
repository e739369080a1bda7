/*
 * Response carrying the phone-binding verification code on top of the inherited code and message.
 */
package com.obdera.accmobile.facedetect.bean;

/**
 * 绑定手机的短信验证码（codeVerify）。
 */
public class BindPhoneCode extends FaceBaseBean {

    private String codeVerify;

    public String getCodeVerify() {
        return codeVerify;
    }

    public void setCodeVerify(String codeVerify) {
        this.codeVerify = codeVerify;
    }
}
