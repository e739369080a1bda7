/*
 * Response telling whether a face is already registered, with the flag kept as a raw string.
 */
package com.obdera.accmobile.facedetect.bean;

/**
 * 是否已注册人脸（registerFlag）。
 */
public class JudgeRegisterBean extends FaceBaseBean {

    private String registerFlag;

    public String getRegisterFlag() {
        return registerFlag;
    }

    public void setRegisterFlag(String registerFlag) {
        this.registerFlag = registerFlag;
    }
}
