/*
 * Process-wide singleton holding the signed-in user's token, nickname, avatar URL and phone as
 * plain fields, each null until set.
 */
package com.telnofen.questionlibray.user;

// 存用户信息之类的临时数据，杀死进程后这些也会被清空
public class UserInfo {

    /**
     * 单例持有器在内部维护一个Singleton类型的静态变量
     */
    private static class InstanceHolder {
        /**
         * The holder class is initialized on the first getInstance() call, so the JVM creates the
         * instance lazily and exactly once.
         */
        private static final UserInfo INSTANCE = new UserInfo();
    }

    private UserInfo() {
    }

    public static UserInfo getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The fields are read and written with no locking, so callers on different threads must order
     * their own access.
     */
    private String token;
    private String nickname;
    private String avatarUrl;
    private String phone;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
