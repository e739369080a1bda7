/*
 * Holds a face-upload reply with a code and a message. The code is a String here, not an int as in
 * ResponseBean, so an unset code reads as null rather than 0.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class UpdataFaceUploadBean implements Serializable {

    private String code;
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
