/*
 * Gson target for submit responses, with a code and a message. The class comment gives code 1 as
 * success, which this class does not check itself.
 */
package com.obdera.accmobile.app.base.entity.gsonbean;

/**
 * 提交类接口的返回：code 为 1 表示成功，msg 为提示。
 */
public class SubmitResponseEntity {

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
