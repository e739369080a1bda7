/*
 * Holds one live class as the live lists and the live page read it, mixing int and string fields.
 * Identity and display values (code, course, teacher, times, image, video link, price, room,
 * selected-course ID) are strings. The ID, tutorship, row number and the open, free, sale, play
 * and remind flags are ints defaulting to 0, and isFollow is the one flag kept as a string. Being
 * Serializable, a whole webcast can be written by Java serialization.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/** A live class (webcast) as the live lists and the live page use it. */
public class WebCastBean implements Serializable {
    /**
     * id is an int while zbCode and roomNum are strings, so code that matches webcasts must
     * compare each with its own type.
     */
    private int id;
    private String zbCode;
    private String courseName;
    private String teacherName;
    private String starttime;
    private String endtime;
    private String imageurl;
    private String mobileVideoUrl;
    /**
     * price is text; convert it before comparing or summing amounts.
     */
    private String price;
    private String roomNum;
    private String selcourseId;
    private int tutorshipId;
    private int rownum;
    /**
     * These int flags read 0 until set; of them only isFree, playFlag and remind have getters.
     */
    private int isOpen;
    private int isFree;
    private int isSale;
    private int playFlag;
    /**
     * isFollow, unlike the int flags around it, is a String, so an unset value is null rather than
     * 0.
     */
    private String isFollow;
    private int remind;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getZbCode() {
        return zbCode;
    }

    public void setZbCode(String zbCode) {
        this.zbCode = zbCode;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getMobileVideoUrl() {
        return mobileVideoUrl;
    }

    public void setMobileVideoUrl(String mobileVideoUrl) {
        this.mobileVideoUrl = mobileVideoUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getSelcourseId() {
        return selcourseId;
    }

    public void setSelcourseId(String selcourseId) {
        this.selcourseId = selcourseId;
    }

    public void setTutorshipId(int tutorshipId) {
        this.tutorshipId = tutorshipId;
    }

    public void setRownum(int rownum) {
        this.rownum = rownum;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setIsSale(int isSale) {
        this.isSale = isSale;
    }

    public int getPlayFlag() {
        return playFlag;
    }

    public void setPlayFlag(int playFlag) {
        this.playFlag = playFlag;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public int getRemind() {
        return remind;
    }

    public void setRemind(int remind) {
        this.remind = remind;
    }
}
