/*
 * Result of a save request: a code and message to check, and a post-history id to read back.
 * content and orderID can be set but have no getter here.
 */
package com.obdera.accmobile.shopping.bean;

public class SaveResultBean {
    private String code;
    private String content;
    private String msg;
    private String orderID;
    private String postHisId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getPostHisId() {
        return postHisId;
    }

    public void setPostHisId(String postHisId) {
        this.postHisId = postHisId;
    }
}
