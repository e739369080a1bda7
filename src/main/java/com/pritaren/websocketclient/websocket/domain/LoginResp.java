/*
 * Exposes cmd, code, cnum and content through getters only; with no setters, field-level binding
 * fills them, and code or cnum may be null.
 */
package com.pritaren.websocketclient.websocket.domain;

/**
 * 长连接登录结果
 */
public class LoginResp {

    private String cmd;
    private Integer code;
    private Integer cnum;
    private String content;

    public String getCmd() {
        return cmd;
    }

    public Integer getCode() {
        return code;
    }

    public Integer getCnum() {
        return cnum;
    }

    public String getContent() {
        return content;
    }
}
