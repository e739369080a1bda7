package com.telnofen.questionlibray.common.config;

/**
 * 包含网络请求相关的配置
 */
public class ApiConfig {

    /**
     * 管理平台地址
     */
    public static String manageUrl = "http://manage.mobile.example";

    /**
     * 会员中心域名地址
     */
    public static String memberUrl = "http://member.example";

    /**
     * 平台码
     */
    public static String platformCode = "cs";
}
