/*
 * Read-only holder for a login response whose result is one User. Field names follow the response
 * keys, while several getters use different names, so the parser and the callers see different
 * spellings of the same value.
 */
package com.obdera.accmobile.login.model.entity;

/**
 * 登录接口的返回（result 为登录用户），字段名即接口的键。
 */
public class LoginUser {

    private User result;

    public User getResult() {
        return result;
    }

    public static class User {
        private String code;
        private String msg;
        private String ssouid;
        private String sid;
        private String username;
        private String nickName;
        private String sex;
        private String fullname;
        private String iconUrl;
        private String mobilePhone;
        private String protalUserName;
        private String bindCode;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * Returns ssouid; User.loginUser copies it into the uid of the app's User.
         */
        public String getUid() {
            return ssouid;
        }

        public String getSid() {
            return sid;
        }

        public String getUserName() {
            return username;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSex() {
            return sex;
        }

        public String getFullName() {
            return fullname;
        }

        /**
         * Reads the iconUrl key under the name getImgurl, matching the imgurl field in User.
         */
        public String getImgurl() {
            return iconUrl;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getProtalUserName() {
            return protalUserName;
        }

        public String getBindCode() {
            return bindCode;
        }
    }
}
