/*
 * Holds app-wide settings in one static map keyed by string constants, filled through chained
 * setters and read back through the package-private get. A lazily created singleton gives access
 * to it, and its constructor seeds the defaults, so the first getInstance call sets the ready flag
 * to false and the retry count to 3 before any setter runs. Setters return the same instance so an
 * Application can chain them and then call setConfigReady.
 */
package com.obdera.app;

import android.text.TextUtils;

import com.obdera.app.callback.JsCallBack;
import com.obdera.app.callback.X5WebViewInterceptor;

import java.util.HashMap;
import java.util.Map;

/**
 * App 配置
 */
public final class AppConfig {
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AppConfig instance;
    /**
     * Static and shared by every caller. Keys are plain strings and values are untyped, so readers
     * must cast to the type the matching setter stored.
     */
    private static final HashMap<Object, Object> options = new HashMap<>();

    static AppConfig getInstance() {
        // The outer check skips locking once the instance exists. The inner check, under the lock,
        // stops two threads that both saw null from building two instances, which would reseed the
        // defaults.
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    private AppConfig() {
        options.put("CONFIG_READY", false);
        options.put("RETRY_TIMES", 3);
    }

    /**
     * Returns the live map rather than a copy, so AppContext writes into it directly.
     */
    final HashMap<Object, Object> getOptions() {
        return options;
    }

    /**
     * 准备完毕
     */
    public final void setConfigReady() {
        options.put("CONFIG_READY", true);
    }


    /**
     * Generic setter for keys without a dedicated method; a value already stored under the key is
     * overwritten.
     */
    public AppConfig put(Object key, Object value) {
        options.put(key, value);
        return this;
    }

    /**
     * 设置公共参数
     *
     * @param commonParams 公共参数
     * @return AppConfig
     */
    public AppConfig setCommonParams(Map<String, String> commonParams) {
        options.put("COMMON_PARAMS", commonParams);
        return this;
    }

    /**
     * 设置重试次数
     *
     * @param retryTimes 重试次数
     * @return AppConfig
     */
    public AppConfig setRetryTimes(int retryTimes) {
        options.put("RETRY_TIMES", retryTimes);
        return this;
    }

    /**
     * 超时时间
     *
     * @param time 超时时间 单位秒
     * @return AppConfig
     */
    public AppConfig setTimeOutSeconds(int time) {
        options.put("TIME_OUT_SECONDS", time);
        return this;
    }

    /**
     * js回调
     *
     * @param jsCallBack js回调
     * @return AppConfig
     */
    public final AppConfig setJsCallBack(JsCallBack jsCallBack) {
        options.put("JS_CALL_BACK", jsCallBack);
        return this;
    }

    /**
     * X5WebView拦截
     *
     * @param interceptor 拦截
     * @return AppConfig
     */
    public final AppConfig setX5WebViewInterceptor(X5WebViewInterceptor interceptor) {
        options.put("X5WEBVIEW_INTERCEPTOR", interceptor);
        return this;
    }

    /**
     * app名称
     */
    public AppConfig setAppName(String appName) {
        // TextUtils.isEmpty covers both null and "", so either one throws before the map is
        // touched.
        if (TextUtils.isEmpty(appName)) {
            throw new NullPointerException("app名称不可为空,请在项目Application中setAppName（）方法配置app名称");
        }
        options.put("APP_NAME", appName);
        return this;
    }

    /**
     * 应用类型
     */
    public AppConfig setAppFlag(String appFlag) {
        if (TextUtils.isEmpty(appFlag)) {
            throw new NullPointerException("appFlag不可为空,请在项目Application中setAppFlag（）方法配置应用类别");
        }
        options.put("APP_FLAG", appFlag);
        return this;
    }

    /**
     * 应用key
     */
    public AppConfig setAppKey(String appKey) {
        options.put("APP_KEY", appKey);
        return this;
    }

    /**
     * 应用密钥
     */
    public AppConfig setAppSecret(String appSecret) {
        options.put("APP_SECRET", appSecret);
        return this;
    }

    /**
     * 运行模式
     */
    public AppConfig setMode(int mode) {
        options.put("MODE", mode);
        return this;
    }

    @SuppressWarnings("unchecked")
    final <T> T get(Object key) {
        return (T) options.get(key);
    }
}
