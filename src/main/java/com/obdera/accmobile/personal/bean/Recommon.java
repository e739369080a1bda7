/*
 * One task or activity record: its number and type, counts of chips, experience, gold and sn, a
 * description, a finish flag, an image and the user it belongs to. All fields are plain accessors
 * with no checks, and the numbers default to 0.
 */
package com.obdera.accmobile.personal.bean;

public class Recommon {
    private String activityNumber;
    /**
     * Type code as an int; this class gives its values no meaning.
     */
    private int activityType;
    private int chipCount;
    private String describe;
    private int experValue;
    /**
     * Finish flag as a string; this class does not define which value means finished.
     */
    private String finishFlag;
    /**
     * Gold amount as an int, which is 0 when unset.
     */
    private int goldValue;
    /**
     * Written through setID, but there is no getter, so the value stored here is never read back
     * through this class.
     */
    private String iD;
    private String imgUrl;
    private int snCount;
    /**
     * The user id and user name both have a getter and a setter, so they can be read back, unlike
     * iD.
     */
    private String useID;
    private String useName;

    public void setActivityNumber(String activityNumber) {
        this.activityNumber = activityNumber;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public int getChipCount() {
        return chipCount;
    }

    public void setChipCount(int chipCount) {
        this.chipCount = chipCount;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getExperValue() {
        return experValue;
    }

    public void setExperValue(int experValue) {
        this.experValue = experValue;
    }

    public String getFinishFlag() {
        return finishFlag;
    }

    public void setFinishFlag(String finishFlag) {
        this.finishFlag = finishFlag;
    }

    public int getGoldValue() {
        return goldValue;
    }

    public void setGoldValue(int goldValue) {
        this.goldValue = goldValue;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getSnCount() {
        return snCount;
    }

    public void setSnCount(int snCount) {
        this.snCount = snCount;
    }

    public String getUseID() {
        return useID;
    }

    public void setUseID(String useID) {
        this.useID = useID;
    }

    public String getUseName() {
        return useName;
    }

    public void setUseName(String useName) {
        this.useName = useName;
    }

    public String getActivityNumber() {
        return activityNumber;
    }

    public int getActivityType() {
        return activityType;
    }
}
