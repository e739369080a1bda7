/*
 * Base for per-request configuration: subclasses map a RequestParams to a URL and a parameter map,
 * and every URL method falls back to getUrl while buildParams falls back to getParams, so
 * overriding those two covers all callers.
 */
package com.obdera.framework.net.param;

import com.obdera.framework.util.AssetConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public abstract class BaseConfig {
    /**
     * Taken from the AssetConfig singleton when each instance is built, and available to
     * subclasses.
     */
    protected Properties properties = AssetConfig.getInstance().getProperties();

    /** 请求地址，子类按请求类型给出 */
    public String getUrl(RequestParams tag) {
        // Null unless overridden, and so is every URL method below that is not overridden itself.
        return null;
    }

    /** 请求参数，子类按请求类型给出 */
    public Map<String, String> getParams(RequestParams tag) {
        // A new empty map on each call, so a caller can add to it without touching other calls.
        return new HashMap<String, String>();
    }

    /** GET 请求地址（带参数），默认同 getUrl */
    public String buildUrl(RequestParams tag) {
        return getUrl(tag);
    }

    /** POST 请求地址，默认同 getUrl */
    public String buildPostUrl(RequestParams tag) {
        return getUrl(tag);
    }

    /** POST 请求地址（app 的写法），默认同 getUrl */
    public String getPostUrl(RequestParams tag) {
        return getUrl(tag);
    }

    /** 请求地址（课程接口的写法），默认同 getUrl */
    public String getRequestUrl(RequestParams tag) {
        return getUrl(tag);
    }

    /** 保存记录的地址，默认同 getUrl */
    public String getSaveUrl(RequestParams tag) {
        return getUrl(tag);
    }

    /** 请求参数，默认同 getParams */
    public Map<String, String> buildParams(RequestParams tag) {
        return getParams(tag);
    }

    /** 模板接口地址，默认同 getUrl */
    public String getTempleUrl(RequestParams tag) {
        return getUrl(tag);
    }
}
