/*
 * Holds a user's state from the server: four isNeed flags (isNeedAllUserInfo, isNeedBuyStudy,
 * isNeedReplaceDefaultStudy, isNeedSelCourse), four h5Url strings, an areaId and a userId. Only
 * the four flags can be read back. areaId, userId and the h5Url fields have setters only, so this
 * class accepts them but never returns them.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class UserStates implements Serializable {

    private String areaId;
    /**
     * The flags are String values, not booleans, so a flag that was never set is null rather than
     * false. A check should compare from the constant side, for example "1".equals(flag), so that
     * null does not throw. The value "1" is only an example here.
     */
    private String isNeedAllUserInfo;
    private String isNeedBuyStudy;
    private String isNeedReplaceDefaultStudy;
    private String isNeedSelCourse;
    private String userId;
    private String h5UrlBuyStudy;
    private String h5UrlReplaceDefaultStudy;
    private String h5UrlModifyUser;
    private String h5UrlSelectCourse;

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getIsNeedAllUserInfo() {
        return isNeedAllUserInfo;
    }

    public void setIsNeedAllUserInfo(String isNeedAllUserInfo) {
        this.isNeedAllUserInfo = isNeedAllUserInfo;
    }

    public String getIsNeedBuyStudy() {
        return isNeedBuyStudy;
    }

    public void setIsNeedBuyStudy(String isNeedBuyStudy) {
        this.isNeedBuyStudy = isNeedBuyStudy;
    }

    public String getIsNeedReplaceDefaultStudy() {
        return isNeedReplaceDefaultStudy;
    }

    public void setIsNeedReplaceDefaultStudy(String isNeedReplaceDefaultStudy) {
        this.isNeedReplaceDefaultStudy = isNeedReplaceDefaultStudy;
    }

    public String getIsNeedSelCourse() {
        return isNeedSelCourse;
    }

    public void setIsNeedSelCourse(String isNeedSelCourse) {
        this.isNeedSelCourse = isNeedSelCourse;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setH5UrlBuyStudy(String h5UrlBuyStudy) {
        this.h5UrlBuyStudy = h5UrlBuyStudy;
    }

    public void setH5UrlReplaceDefaultStudy(String h5UrlReplaceDefaultStudy) {
        this.h5UrlReplaceDefaultStudy = h5UrlReplaceDefaultStudy;
    }

    public void setH5UrlModifyUser(String h5UrlModifyUser) {
        this.h5UrlModifyUser = h5UrlModifyUser;
    }

    public void setH5UrlSelectCourse(String h5UrlSelectCourse) {
        this.h5UrlSelectCourse = h5UrlSelectCourse;
    }
}
