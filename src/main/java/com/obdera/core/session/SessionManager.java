package com.obdera.core.session;

/**
 * 当前会话的用户（启动时设置 uid 与手机号，切换账号登录后清空）
 */
public class SessionManager {
    private static SessionManager instance;
    private String uid = "";
    private String phone = "";

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void setUid(String uid) {
        this.uid = uid == null ? "" : uid;
    }

    public String getUid() {
        return uid;
    }

    public void setPhone(String phone) {
        this.phone = phone == null ? "" : phone;
    }

    public String getPhone() {
        return phone;
    }

    public void clear() {
        uid = "";
        phone = "";
    }
}
