/*
 * Mutable holder for one update check result, filled in by UpdateInfoParser. Every field keeps the
 * server's string, and callers convert versionCode and ignoreDay to numbers themselves. In
 * Updater, an updateFlag of "0" means no update and "2" means a forced one.
 */
package com.obdera.startup.update;

/**
 * 升级的包信息
 */
public class UpdateInfo {

    private String downloadPath;
    private String ignoreDay;
    private String info;
    private String updateFlag;
    /**
     * Starts as "0", but UpdateInfoParser always overwrites it with the response value.
     */
    private String versionCode = "0";
    private String versionName;

    public String getIgnoreDay() {
	return ignoreDay;
    }

    public void setIgnoreDay(String ignoreDay) {
	this.ignoreDay = ignoreDay;
    }

    public void setDownloadPath(String downloadPath) {
	this.downloadPath = downloadPath;
    }

    public String getDownloadPath() {
	return downloadPath;
    }

    public void setUpdateFlag(String updateFlag) {
	this.updateFlag = updateFlag;
    }

    public String getUpdateFlag() {
	return updateFlag;
    }

    public void setVersionName(String versionName) {
	this.versionName = versionName;
    }

    public String getVersionName() {
	return versionName;
    }

    public void setVersionCode(String versionCode) {
	this.versionCode = versionCode;
    }

    public String getVersionCode() {
	return this.versionCode;
    }

    public String getInfo() {
	return info;
    }

    public void setInfo(String info) {
	this.info = info;
    }

}
