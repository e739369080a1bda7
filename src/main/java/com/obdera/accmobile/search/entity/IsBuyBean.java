/*
 * Stores code, isBuyFlag and msg as strings; getIsBuyFlag returns the flag exactly as set, so
 * callers compare it as text and must handle null.
 */
package com.obdera.accmobile.search.entity;

public class IsBuyBean {
    private String code;
    private String isBuyFlag;
    private String msg;

    public void setCode(String code) {
        this.code = code;
    }

    public void setIsBuyFlag(String isBuyFlag) {
        this.isBuyFlag = isBuyFlag;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIsBuyFlag() {
        return isBuyFlag;
    }
}
