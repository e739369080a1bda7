/*
 * Base response shared by all face-detection beans, which inherit its code and message fields.
 */
package com.obdera.accmobile.facedetect.bean;

/**
 * 人脸识别接口的返回：code 为 "1" 表示成功，msg 为提示。
 */
public class FaceBaseBean {

    private String code;
    /**
     * Kept as a plain string for display; this class does not interpret it.
     */
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
