/*
 * Describes one recommended app: display names, an app link and a download link, a package name, a
 * platform, a site, a display order and a local icon. Some fields have only a setter and others
 * only a getter, so values written through this class are not always readable through it.
 */
package com.obdera.accmobile.personal.bean;

public class MoreAppInfo {
    private String appId;
    private String appName;
    private String appNameRecommend;
    private String appUrl;
    private String downloadlink;
    /**
     * Has only a getter, so no code in this class sets it and it stays 0 unless it is filled some
     * other way.
     */
    private int localAppImg;
    /**
     * Getter only, like the icon above, so it stays null unless it is filled elsewhere.
     */
    private String localAppName;
    /**
     * Display order as an int; this class does not sort anything by it.
     */
    private int orderShow;
    private String packageName;
    private String platform;
    private String siteName;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppNameRecommend(String appNameRecommend) {
        this.appNameRecommend = appNameRecommend;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getDownloadlink() {
        return downloadlink;
    }

    public void setDownloadlink(String downloadlink) {
        this.downloadlink = downloadlink;
    }

    public int getLocalAppImg() {
        return localAppImg;
    }

    public String getLocalAppName() {
        return localAppName;
    }

    public int getOrderShow() {
        return orderShow;
    }

    public void setOrderShow(int orderShow) {
        this.orderShow = orderShow;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }
}
