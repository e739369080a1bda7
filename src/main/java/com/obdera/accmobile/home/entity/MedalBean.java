/*
 * Carries one medal record as strings: its ID, name, image, type, order, give status, description,
 * number and time. Every field stays null until a setter or deserializer fills it, and being
 * Serializable the whole object with all nine strings can be written by Java serialization.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/** A medal of the user. */
public class MedalBean implements Serializable {
    private String medalID;
    private String medalName;
    private String medalImg;
    private String medalType;
    private String medalOrder;
    private String giveStatus;
    /**
     * Spelled medalDesccrible, and the getter and setter use the same spelling, so a rename must
     * change all three together along with any key matched by field name.
     */
    private String medalDesccrible;
    private String medalNumber;
    private String medalTime;

    public String getMedalID() {
        return medalID;
    }

    public void setMedalID(String medalID) {
        this.medalID = medalID;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getMedalImg() {
        return medalImg;
    }

    public void setMedalImg(String medalImg) {
        this.medalImg = medalImg;
    }

    public String getMedalType() {
        return medalType;
    }

    public void setMedalType(String medalType) {
        this.medalType = medalType;
    }

    /**
     * medalOrder, medalNumber and medalTime only have setters; their values cannot be read back
     * through this class.
     */
    public void setMedalOrder(String medalOrder) {
        this.medalOrder = medalOrder;
    }

    public String getGiveStatus() {
        return giveStatus;
    }

    public void setGiveStatus(String giveStatus) {
        this.giveStatus = giveStatus;
    }

    public String getMedalDesccrible() {
        return medalDesccrible;
    }

    public void setMedalDesccrible(String medalDesccrible) {
        this.medalDesccrible = medalDesccrible;
    }

    public void setMedalNumber(String medalNumber) {
        this.medalNumber = medalNumber;
    }

    public void setMedalTime(String medalTime) {
        this.medalTime = medalTime;
    }
}
