/*
 * Names each login-related request and carries its description and caller-supplied parameters,
 * serving as the RequestParams that LoginUrlBuilder switches on. Each constant is one shared
 * instance, so values added through addParam stay on it for every later request of that kind until
 * overwritten.
 */
package com.obdera.accmobile.login.model.url;

import com.obdera.framework.net.param.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * String desc 用来描述所代表的是哪一个请求。
 * Map<String, String> map 用来保存请求参数的HashMap对象
 */
public enum LoginRequestType implements RequestParams {
    // 移动登录接口登录入口校验用户手机号码是否注册过
    PHONE_NUM_CHECK("校验手机号是否注册过"),
    // 移动登录接口登录
    USER_LOGIN("用户登录"),

    USERNAME_CHECK("检查用户名"),

    OFFLINE_TIME("离线时长"),
    // 微信自动登录接口
    AUTOMATIC_WECHAT_LOGIN("微信自动登录"),
    // 第三方登录
    LOGIN_PLATFORM("第三方登录"),
    // 移动第三方登录账号绑定
    LOGIN_PLATFORM_BIND("第三方账号绑定"),
    // 微信登录获取access_token
    LOGIN_ACCESS_TOKEN("微信获取access_token"),
    // 微信登录
    LOGIN_GET_WECHAT_USER_MSG("微信登录获取微信用户详细信息"),
    // 注册
    LOGIN_REGISTER("注册"),
    // 登录注册获取短信验证码
    LOGIN_MESSAGE("登录注册获取短信验证码"),

    // 注册web
    REGISTER_WEB("注册H5"),

    // 找回密码
    RE_BACK_PSW("找回密码H5"),

    RESET_DEVICE("注销设备"),

    USER_WEARING("账号检测")
    ;

    private String desc = "";
    private String tempUrl = "";
    /**
     * Created lazily by the first addParam call, so it stays null for constants that never receive
     * a parameter.
     */
    private Map<String, String> map;

    LoginRequestType(String desc) {
        this.desc = desc;
    }

    @Override
    public void addParam(String key, String value) {
        try {
            if (map == null) {
                map = new HashMap<String, String>();
            }
            // A later call with the same key replaces the earlier value, so each key holds one
            // value.
            map.remove(key);
            map.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getDesc() {
        return desc;
    }

    @Override
    public Map<String, String> getMap() {
        // With no parameter ever added, a new empty map is returned on each call, so entries put
        // into it are not kept on the constant.
        if (map == null) {
            return new HashMap<String, String>();
        }
        return map;
    }

    @Override
    public String getTempUrl() {
        return tempUrl;
    }

    public void setTempUrl(String tempUrl) {
        this.tempUrl = tempUrl;
    }
}
