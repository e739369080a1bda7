/*
 * One entry in the list that LoginType holds, keeping uid, loginType, value, type, order and name
 * as strings. Each is set and read directly, without checks.
 */
package com.obdera.accmobile.jijiao.entity;

import java.io.Serializable;

public class Field implements Serializable {

    private String uid;
    private String loginType;
    private String value;
    private String type;
    /**
     * order is a string, so sorting entries by it compares text. "10" sorts before "9" unless the
     * values are parsed first.
     */
    private String order;
    private String name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
