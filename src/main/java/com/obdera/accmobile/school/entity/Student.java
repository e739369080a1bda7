/*
 * Serializable student record: name, user id, image, user name, score and two pinyin fields.
 * PinyinComparator sorts by firstPinYin and then by pinYin, treating a null initial as "#" and a
 * null pinyin as empty. Every value is a string, including the score, and stays null until set.
 */
package com.obdera.accmobile.school.entity;

import java.io.Serializable;

public class Student implements Serializable {

    private String name;
    private String userID;
    private String userImg;
    private String userName;
    private String pinYin;
    /**
     * An initial of "#" sorts last, exactly like null.
     */
    private String firstPinYin;
    /**
     * Kept as a string, so any numeric use needs parsing first.
     */
    private String userScore;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getFirstPinYin() {
        return firstPinYin;
    }

    public void setFirstPinYin(String firstPinYin) {
        this.firstPinYin = firstPinYin;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }
}
