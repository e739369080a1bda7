/*
 * Holds one update-server answer as a fluent bean. Each setter returns the same instance so a
 * parser can chain them, and UpdateRequest reads the getters to decide on an update and to fill
 * its dialog.
 */
package com.obdera.dlupdate;

/**
 * What the update server answered: whether there is an update ("Yes"/"No"), the new version, its
 * apk, the change log, and whether it is forced.
 */
public class UpdateInfo {
    /**
     * Starts as "No", so an answer that never sets it reads as no update.
     */
    private String update = "No";
    private String newVersion;
    private String apkFileUrl;
    private String updateLog;
    private boolean constraint;

    public boolean isUpdate() {
        // This is an exact, case-sensitive match, so "yes", "YES" and null all count as no update.
        return "Yes".equals(update);
    }

    public UpdateInfo setUpdate(String update) {
        this.update = update;
        return this;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public UpdateInfo setNewVersion(String newVersion) {
        this.newVersion = newVersion;
        return this;
    }

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public UpdateInfo setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
        return this;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public UpdateInfo setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
        return this;
    }

    public boolean isConstraint() {
        return constraint;
    }

    public UpdateInfo setConstraint(boolean constraint) {
        this.constraint = constraint;
        return this;
    }
}
