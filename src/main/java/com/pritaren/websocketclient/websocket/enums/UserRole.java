/*
 * Pairs each role constant with lowercase text, returned by getRole rather than name().
 */
package com.pritaren.websocketclient.websocket.enums;

/**
 * 长连接消息中的用户角色
 */
public enum UserRole {
    ROLE_TEACHER("teacher"),
    ROLE_STUDENT("student");

    private final String role;

    UserRole(String role) {
        this.role = role;
    }

    public String getRole() {
        return role;
    }
}
