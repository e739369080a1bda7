/*
 * Serializable holder of four Strings: code, message, a serial ID and a total score. Its setters
 * are placed ahead of the field declarations, which Java permits.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;

public class CommonBean implements Serializable {

    public void setSerialID(String serialID) {

        this.serialID = serialID;

    }

    public void setTotalScore(String totalScore) {

        this.totalScore = totalScore;

    }
    private String code;
    private String msg;
    private String serialID;
    /**
     * Stored as text, so a score like 85.5 needs parsing before arithmetic.
     */
    private String totalScore;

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

    public String getSerialID() {
        return serialID;
    }

    public String getTotalScore() {
        return totalScore;
    }
}
