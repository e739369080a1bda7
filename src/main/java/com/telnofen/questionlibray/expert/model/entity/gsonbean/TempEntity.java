/*
 * Plain holder for a response's numeric code and message text; it is Serializable and has a getter
 * and setter per field.
 */
package com.telnofen.questionlibray.expert.model.entity.gsonbean;

import java.io.Serializable;

/**
 * 模板列表接口的返回
 */
public class TempEntity implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
