/*
 * Read-only holder for the result object of a login-module response, exposing its code and msg; no
 * setters exist here.
 */
package com.obdera.accmobile.login.model.entity;

/**
 * 登录模块接口的通用返回：result 中 code 为 "1" 表示成功，msg 为提示。
 */
public class LoginBaseBean {

    private Bean result;

    public Bean getResult() {
        return result;
    }

    public static class Bean {
        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
