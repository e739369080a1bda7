/*
 * User-facing login error texts, kept as public static strings; they are not final, so any code
 * can replace them at runtime.
 */
package com.obdera.accmobile.login.event;

/**
 * 登录错误信息
 */

public class LoginErrorMessages {
    public static String passwordWrong = "本地登录密码错误";
    public static String loginError = "本地登录出错";

    public static String usernameNotExist = "用户名不存在";
    public static String usernameRequired = "请输入用户名";

    public static String mobileRequired = "请输入正确手机号";
    public static String mobileOrCodeRequired = "请输入正确手机号/学员代码";
    public static String mobileChanged = "手机号已修改，请重新发送";
    public static String infoError = "信息错误";

    public static String passwordRequired = "请输入密码";
    public static String passwordFormatError = "请输入6-15位数字字母组合";

    public static String captchaError = "验证码错误";

    /**
     * Contains a line break, so the message shows on two lines.
     */
    public static String mobileNotRegistered = "该手机号尚未注册\n或未绑定学员代码";

}
