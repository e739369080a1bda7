/*
 * Getter-only holder of cmd, username and content; nothing here sets them, so field-level binding
 * must fill them.
 */
package com.pritaren.websocketclient.websocket.domain;

/**
 * 长连接退出通知
 */
public class LogoutNotice {

    private String cmd;
    private String username;
    private String content;

    public String getCmd() {
        return cmd;
    }

    public String getUsername() {
        return username;
    }

    public String getContent() {
        return content;
    }
}
