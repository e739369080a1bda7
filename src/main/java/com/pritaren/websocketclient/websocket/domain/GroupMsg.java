/*
 * Carries one group message as plain fields. Only cmd, content and role have setters; username,
 * nickname, md5, cnum, time and client have getters only, so only field-level binding such as
 * Gson's reflection can fill them.
 */
package com.pritaren.websocketclient.websocket.domain;

import java.io.Serializable;

/**
 * 群消息：cmd 为消息类型，content 为消息内容（JSON 文本）
 */
public class GroupMsg implements Serializable {

    private String cmd;
    private String content;
    private String role;
    private String username;
    private String nickname;
    private String md5;
    /**
     * Boxed numeric fields stay null until filled, so unboxing cnum, time or client without a
     * check can throw.
     */
    private Integer cnum;
    private Long time;
    private Integer client;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMd5() {
        return md5;
    }

    public Integer getCnum() {
        return cnum;
    }

    public Long getTime() {
        return time;
    }

    public Integer getClient() {
        return client;
    }
}
