/*
 * Has the same two fields as SubmitResponseEntity, code and msg, with plain accessors and no
 * behaviour of its own.
 */
package com.obdera.accmobile.app.base.entity.gsonbean;

/**
 * 模板列表的一项（列表页在没有数据时用它填充占位行）。
 */
public class TempEntity {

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
