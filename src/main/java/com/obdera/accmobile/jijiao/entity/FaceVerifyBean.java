/*
 * Holds a code, an error message and a check status as strings. Each setter stores its value as
 * given, with no checks.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class FaceVerifyBean implements Serializable {

    private String code;
    private String errMsg;
    private String checkStatus;

    public void setCode(String code) {
        this.code = code;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }
}
