/*
 * A Serializable, mutable contact record with plain getters and setters; all six values are
 * strings, and nothing here validates or converts them.
 */
package com.obdera.accmobile.message.entity;

import java.io.Serializable;

/**
 * A contact (followed user, fan, search hit): ids, names, head image, remark and follow flag ("1" followed).
 */
public class MessageUser implements Serializable {

    private String userID;
    private String userName;
    private String fullName;
    /**
     * Holds the head image reference as text; null until set.
     */
    private String memImg;
    private String remark;
    /**
     * A text flag, so test it with "1".equals(isFollow): that gives false for null and for any
     * other text, so an unset flag reads as not followed.
     */
    private String isFollow;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getMemImg() {
        return memImg;
    }

    public void setMemImg(String memImg) {
        this.memImg = memImg;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }
}
