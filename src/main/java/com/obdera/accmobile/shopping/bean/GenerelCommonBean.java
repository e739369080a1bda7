/*
 * Holds a generic reply of four Strings, code, msg, content and orderID, each with a getter and
 * setter that store and return the value unchanged; content is not parsed, so any structured data
 * in it needs decoding by the caller.
 */
package com.obdera.accmobile.shopping.bean;

public class GenerelCommonBean {
    private String code;
    private String content;
    private String msg;
    private String orderID;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
