/*
 * The result of a hotfix patch query: code and message as strings, a numeric package ID, a boolean
 * status and an activation value kept as a string.
 */
package com.obdera.accmobile.app.entity;

/**
 * 热修复补丁查询结果（补丁包 ID、是否有新补丁、是否激活）。
 */
public class PatchBean {

    private String code;
    private String msg;
    private int packageID;
    /**
     * Read through isStatus(), the usual getter form for a boolean, and false until set.
     */
    private boolean status;
    /**
     * Held as text rather than a boolean, so its getter is getIsPatchActivation and not an
     * is-style accessor.
     */
    private String isPatchActivation;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getPackageID() {
        return packageID;
    }

    public void setPackageID(int packageID) {
        this.packageID = packageID;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getIsPatchActivation() {
        return isPatchActivation;
    }

    public void setIsPatchActivation(String isPatchActivation) {
        this.isPatchActivation = isPatchActivation;
    }
}
