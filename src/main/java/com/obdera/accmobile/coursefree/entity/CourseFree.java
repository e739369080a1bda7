/*
 * Describes one course offer: ids and names for the course and subject, display text, prices and
 * several int status flags. Each value keeps its raw type: amounts are strings and flags are ints.
 * Callers therefore parse or compare the values themselves.
 */
package com.obdera.accmobile.coursefree.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of CourseFree as the server sends it and the screens read it.
 */
public class CourseFree implements Serializable {

    /**
     * additionInfo has the same name and type as in ContinueEduBean, so a value copies across with
     * no conversion.
     */
    private String additionInfo;
    /**
     * This int status reads 0 until it is set, so an unset value cannot be told apart from a real
     * 0.
     */
    private int appShowStatus;
    private String boardID;
    private String classid;
    private String closeDate;
    private String courseEduID;
    private String courseEduName;
    /**
     * The field is spelled courseid in lower case and read with getCourseid. FreeCourseListBean
     * spells it courseID and reads it with getCourseID, so code moving between the two types must
     * use the matching accessor.
     */
    private String courseid;
    private String description;
    private int detailFlag;
    private int dispOrder;
    /**
     * double11Msg, double11PayStatus, frontMoney, isFreeActi, mobileTitle, price and savePrice
     * match CourseDetailBean's fields in name and type. Each one copies over one to one.
     */
    private String double11Msg;
    private int double11PayStatus;
    private String eduSubjectID;
    private String eduSubjectName;
    private String frontMoney;
    /**
     * This flag is an int, not a boolean. Readers test it against a number, and it reads 0 when
     * never set.
     */
    private int isFreeActi;
    /**
     * Unlike isFreeActi, this flag is a String. It is tested with equals, and it is null, not 0,
     * when unset.
     */
    private String isQuestions;
    private String mobileTitle;
    private int orderno;
    private String payFlag;
    /**
     * Amounts are text. To compute a figure such as price minus savePrice, both values must be
     * parsed first, and either one may be null.
     */
    private String price;
    private String savePrice;
    private String selEduSubjectName;

    public String getAdditionInfo() {
        return additionInfo;
    }

    public void setAdditionInfo(String additionInfo) {
        this.additionInfo = additionInfo;
    }

    public int getAppShowStatus() {
        return appShowStatus;
    }

    public void setAppShowStatus(int appShowStatus) {
        this.appShowStatus = appShowStatus;
    }

    public String getBoardID() {
        return boardID;
    }

    public void setBoardID(String boardID) {
        this.boardID = boardID;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }

    public String getCourseEduID() {
        return courseEduID;
    }

    public void setCourseEduID(String courseEduID) {
        this.courseEduID = courseEduID;
    }

    public void setCourseEduName(String courseEduName) {
        this.courseEduName = courseEduName;
    }

    public String getCourseid() {
        return courseid;
    }

    public void setCourseid(String courseid) {
        this.courseid = courseid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDetailFlag() {
        return detailFlag;
    }

    public void setDetailFlag(int detailFlag) {
        this.detailFlag = detailFlag;
    }

    public void setDispOrder(int dispOrder) {
        this.dispOrder = dispOrder;
    }

    public String getDouble11Msg() {
        return double11Msg;
    }

    public void setDouble11Msg(String double11Msg) {
        this.double11Msg = double11Msg;
    }

    public int getDouble11PayStatus() {
        return double11PayStatus;
    }

    public void setDouble11PayStatus(int double11PayStatus) {
        this.double11PayStatus = double11PayStatus;
    }

    public String getEduSubjectID() {
        return eduSubjectID;
    }

    public void setEduSubjectID(String eduSubjectID) {
        this.eduSubjectID = eduSubjectID;
    }

    public String getEduSubjectName() {
        return eduSubjectName;
    }

    public void setEduSubjectName(String eduSubjectName) {
        this.eduSubjectName = eduSubjectName;
    }

    public void setFrontMoney(String frontMoney) {
        this.frontMoney = frontMoney;
    }

    public int getIsFreeActi() {
        return isFreeActi;
    }

    public void setIsFreeActi(int isFreeActi) {
        this.isFreeActi = isFreeActi;
    }

    public String getIsQuestions() {
        return isQuestions;
    }

    public void setIsQuestions(String isQuestions) {
        this.isQuestions = isQuestions;
    }

    public String getMobileTitle() {
        return mobileTitle;
    }

    public void setMobileTitle(String mobileTitle) {
        this.mobileTitle = mobileTitle;
    }

    public void setOrderno(int orderno) {
        this.orderno = orderno;
    }

    public void setPayFlag(String payFlag) {
        this.payFlag = payFlag;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSavePrice() {
        return savePrice;
    }

    public void setSavePrice(String savePrice) {
        this.savePrice = savePrice;
    }

    public void setSelEduSubjectName(String selEduSubjectName) {
        this.selEduSubjectName = selEduSubjectName;
    }

}
