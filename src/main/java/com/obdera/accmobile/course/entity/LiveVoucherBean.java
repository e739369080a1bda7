/*
 * Holds a reply made of a code, a message, a num value and an isXz value, all kept as strings with
 * plain accessors.
 */
package com.obdera.accmobile.course.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of LiveVoucherBean as the server sends it and the screens read it.
 */
public class LiveVoucherBean implements Serializable {

    /**
     * code is a String here, unlike the int code in ClassMessageEntity, so a caller must compare
     * it as text and allow for null when it was not set.
     */
    private String code;
    private String isXz;
    private String msg;
    private String num;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIsXz() {
        return isXz;
    }

    public void setIsXz(String isXz) {
        this.isXz = isXz;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

}
