/*
 * A read-only code and message; the upload service deletes local records only when code is 1.
 */
package com.obdera.dlrecordlibrary.studyrecord.common.entity;

/**
 * 记录接口的应答：code 为 1 表示成功
 */
public class ResponseBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
