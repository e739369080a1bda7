/*
 * Holds a request split into base URL, path and query parameters, set through plain setters with
 * no checks.
 */
package com.obdera.download.model;

import java.util.WeakHashMap;

/**
 * 请求路由
 */
public class UrlInfo {

    private String baseUrl;

    private String pathUrl;

    /**
     * WeakHashMap entries can vanish once their keys lose all other strong references.
     */
    private WeakHashMap<String, Object> queryMap;

    public UrlInfo() {
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getPathUrl() {
        return pathUrl;
    }

    public void setPathUrl(String pathUrl) {
        this.pathUrl = pathUrl;
    }

    public WeakHashMap<String, Object> getQueryMap() {
        return queryMap;
    }

    public void setQueryMap(WeakHashMap<String, Object> queryMap) {
        this.queryMap = queryMap;
    }


}
