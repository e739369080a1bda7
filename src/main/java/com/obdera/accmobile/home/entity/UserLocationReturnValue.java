/*
 * Wraps the nearby-users answer: a string code and msg plus the list of UserLocation entries.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;
import java.util.List;

/** The nearby users answer. */
public class UserLocationReturnValue implements Serializable {
    private String code;
    private String msg;
    /**
     * Null until set or deserialized, so a caller must check before iterating.
     */
    private List<UserLocation> list;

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

    public List<UserLocation> getList() {
        return list;
    }

    public void setList(List<UserLocation> list) {
        this.list = list;
    }
}
