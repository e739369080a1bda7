/*
 * Carries one user's fields for MessageUserConverter to copy into a MessageUser. Nothing in this
 * class sets them, so they hold whatever the answer was read into.
 */
package com.obdera.accmobile.message.entity.gson;

/**
 * One user as the follow, fans, recommend and search answers give it.
 */
public class GsonUserEntity {

    private String userID;
    private String userName;
    private String fullName;
    private String memImg;
    private String remark;
    /**
     * Kept as a String, not a boolean; MessageUserConverter passes it through unchanged.
     */
    private String isFollow;

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getMemImg() {
        return memImg;
    }

    public String getRemark() {
        return remark;
    }

    public String getIsFollow() {
        return isFollow;
    }
}
