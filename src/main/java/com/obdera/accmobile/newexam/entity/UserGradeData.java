/*
 * Holds a server reply with an int code, a message and a tip, plus the text flags buy, isFree and
 * upgrade.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class UserGradeData implements Serializable {
    /**
     * buy, isFree and upgrade are Strings, not booleans, stored as given, so a reader must compare
     * the text and handle null.
     */
    private String buy;
    private int code;
    private String isFree;
    private String tip;
    private String upgrade;
    private String msg;

    public String getBuy() {
        return buy;
    }

    public void setBuy(String buy) {
        this.buy = buy;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(String upgrade) {
        this.upgrade = upgrade;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
