/*
 * Mutable holder for the strings code, msg, id and status. Each getter returns its field as
 * stored, and each setter stores its value with no checks, so any field may be null.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so the JVM derives one from the class shape, and
 * adding or removing a field changes it.
 */
public class CheckFaceUploadBean implements Serializable {

    private String code;
    private String msg;
    private String id;
    private String status;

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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
