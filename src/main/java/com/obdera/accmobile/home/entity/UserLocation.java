/*
 * Describes one nearby user as strings (ID, name, icon, sex, distance, creation time and enabled
 * flag), plus an int level that callers set to order the list. Being Serializable, a list of them
 * can be written whole by Java serialization.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/** A nearby user and the distance to them (location, in metres); level orders the list. */
public class UserLocation implements Serializable {
    private String userid;
    private String username;
    private String iconUrl;
    private String sex;
    /**
     * The distance is kept as text, so it must be parsed before any numeric comparison.
     */
    private String location;
    private String createtime;
    private String enable;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    /**
     * level is a public field with no accessor and reads 0 until set.
     */
    public int level;
}
