/*
 * Holds one course product entry from search results: ids and names for the course, subject and
 * product, descriptions, price fields, a picture URL, teacher, title texts and display flags, all
 * as strings. It is a plain mutable holder with no constructor logic, so a new instance has every
 * field null until setters or reflection fill it. Nothing validates the values or links related
 * ones, such as an id to its name. It does not implement Serializable.
 */
package com.obdera.accmobile.search.entity;

public class AppcourseListBean {
    /**
     * Read through hasFlag, which tests it against the string 1.
     */
    private String activityFlag;
    private String addTime;
    private String courseEduId;
    private String courseEduName;
    private String courseId;
    private String description;
    private String descriptionNH;
    private String dispOrder;
    private String eduSubjectId;
    private String eduSubjectName;
    /**
     * The three price fields are text; showing or comparing them as amounts needs parsing, and
     * null or non-numeric values pass through unchanged.
     */
    private String highFacePrice;
    private String initPrice;
    private String isShowQj;
    private String lowFacePrice;
    private String mobileTitle;
    private String picUrl;
    private String price;
    private String productId;
    private String productName;
    private String productType;
    private String productTypeDesc;
    private String saleProductKind;
    private String selCourseTitle;
    private String stopSale;
    private String teacher;
    private String urlInfo;

    public void setActivityFlag(String activityFlag) {
        this.activityFlag = activityFlag;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCourseEduId(String courseEduId) {
        this.courseEduId = courseEduId;
    }

    public void setCourseEduName(String courseEduName) {
        this.courseEduName = courseEduName;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionNH() {
        return descriptionNH;
    }

    public void setDescriptionNH(String descriptionNH) {
        this.descriptionNH = descriptionNH;
    }

    public void setDispOrder(String dispOrder) {
        this.dispOrder = dispOrder;
    }

    public void setEduSubjectId(String eduSubjectId) {
        this.eduSubjectId = eduSubjectId;
    }

    public String getEduSubjectName() {
        return eduSubjectName;
    }

    public void setEduSubjectName(String eduSubjectName) {
        this.eduSubjectName = eduSubjectName;
    }

    public String getHighFacePrice() {
        return highFacePrice;
    }

    public void setHighFacePrice(String highFacePrice) {
        this.highFacePrice = highFacePrice;
    }

    public void setInitPrice(String initPrice) {
        this.initPrice = initPrice;
    }

    public String getIsShowQj() {
        return isShowQj;
    }

    public void setIsShowQj(String isShowQj) {
        this.isShowQj = isShowQj;
    }

    public String getLowFacePrice() {
        return lowFacePrice;
    }

    public void setLowFacePrice(String lowFacePrice) {
        this.lowFacePrice = lowFacePrice;
    }

    public void setMobileTitle(String mobileTitle) {
        this.mobileTitle = mobileTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setProductTypeDesc(String productTypeDesc) {
        this.productTypeDesc = productTypeDesc;
    }

    public void setSaleProductKind(String saleProductKind) {
        this.saleProductKind = saleProductKind;
    }

    public String getSelCourseTitle() {
        return selCourseTitle;
    }

    public void setSelCourseTitle(String selCourseTitle) {
        this.selCourseTitle = selCourseTitle;
    }

    public void setStopSale(String stopSale) {
        this.stopSale = stopSale;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setUrlInfo(String urlInfo) {
        this.urlInfo = urlInfo;
    }

    /**
     * True only for the exact string 1; null, empty, 0 or 1 with surrounding spaces all give
     * false. Calling equals on the literal avoids a NullPointerException when activityFlag is
     * null.
     */
    public boolean hasFlag() {
        return "1".equals(activityFlag);
    }
}
