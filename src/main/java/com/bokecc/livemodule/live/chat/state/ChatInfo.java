/*
 * Carries one chat entry as plain mutable fields, each with a getter and setter: who sent it (id,
 * name, nickname, role, avatar), what was sent and when, teacher and muted flags, and the room,
 * session and token it belongs to, plus a free extra string. Nothing is validated or derived;
 * strings start as null and both flags as false until set.
 */
package com.bokecc.livemodule.live.chat.state;

/**
 * 聊天室信息状态
 */
public class ChatInfo {
    private String userId;
    private String userName;
    /**
     * A free string; no set of allowed roles is enforced here.
     */
    private String userRole;
    private String avatarUrl;
    private String content;
    /**
     * Kept apart from userRole; setting either one does not change the other.
     */
    private boolean teacher;
    private boolean muted;
    /**
     * Stored as text; no format is checked or parsed here.
     */
    private String sendTime;
    private String roomId;
    private String sessionId;
    private String token;
    private String nickName;
    /**
     * Free-form; this class neither reads nor parses it.
     */
    private String extra;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isTeacher() {
        return teacher;
    }

    public void setTeacher(boolean teacher) {
        this.teacher = teacher;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
