/*
 * Holds a favourites response: code, msg, bizID and userID as Strings, and a list of
 * GetFavQuestionBean entries. Because code is text here, unlike the int code in FallibilityBean,
 * checks compare it with equals. Calling equals on a literal with getCode() as the argument
 * returns false and does not throw when code is null.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class GetFavBean implements Serializable {
    private String bizID;
    private String code;
    private List<GetFavQuestionBean> favs;
    private String msg;
    private String userID;

    public String getBizID() {
        return bizID;
    }

    public void setBizID(String bizID) {
        this.bizID = bizID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<GetFavQuestionBean> getFavs() {
        return favs;
    }

    public void setFavs(List<GetFavQuestionBean> favs) {
        this.favs = favs;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
