/*
 * Holds the fields of a plain doorman request body, and params takes whatever object that call
 * carries, such as a Time. Only setters exist, so the values are read out by whatever serializes
 * the fields rather than by code calling getters.
 */
package com.obdera.dlnet.doorman;

/**
 * JSON body of a plain doorman request (public key, server time).
 */
public class ParamsBean {
    private String domain;
    private Object params;
    private String appType;
    private String platform;
    private String appVersion;
    private String resourcePath;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setParams(Object params) {
        this.params = params;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setResourcePath(String resourcePath) {
        this.resourcePath = resourcePath;
    }
}
