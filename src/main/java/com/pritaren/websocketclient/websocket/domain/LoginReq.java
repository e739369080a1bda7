/*
 * Builds the login command: the four fields can only be set, and toString turns them into a JSON
 * object whose cmd is always login.
 */
package com.pritaren.websocketclient.websocket.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 长连接登录请求，toString 即发送的 JSON 文本
 */
public class LoginReq {

    private String room;
    private String username;
    private String nickname;
    private String role;

    public void setRoom(String room) {
        this.room = room;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRole(String role) {
        this.role = role;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "login");
            // org.json drops a key whose value is null, so an unset field is left out of the text
            // rather than sent as null.
            json.put("room", room);
            json.put("username", username);
            json.put("nickname", nickname);
            json.put("role", role);
        } catch (JSONException e) {
        }
        return json.toString();
    }
}
