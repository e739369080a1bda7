/*
 * Holds one book product entry from search results, with the same product, course and subject
 * fields as AppcourseListBean but without activityFlag, the face prices, descriptionNH or
 * isShowQj. Values are stored and returned exactly as given, and every field is null on a new
 * instance, so there are no defaults to rely on. It does not implement Serializable.
 */
package com.obdera.accmobile.search.entity;

public class BookListBean {
    private String addTime;
    private String courseEduId;
    private String courseEduName;
    private String description;
    private String dispOrder;
    private String eduSubjectId;
    private String eduSubjectName;
    /**
     * initPrice and price are separate strings; neither is parsed here, and nothing compares one
     * to the other.
     */
    private String initPrice;
    private String mobileTitle;
    private String picUrl;
    private String price;
    private String productId;
    private String productName;
    /**
     * productType and productTypeDesc are independent, so setting one never updates the other and
     * a caller keeps them consistent.
     */
    private String productType;
    private String productTypeDesc;
    private String saleProductKind;
    private String selCourseTitle;
    private String stopSale;
    private String teacher;
    private String urlInfo;

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCourseEduId(String courseEduId) {
        this.courseEduId = courseEduId;
    }

    public void setCourseEduName(String courseEduName) {
        this.courseEduName = courseEduName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDispOrder(String dispOrder) {
        this.dispOrder = dispOrder;
    }

    public void setEduSubjectId(String eduSubjectId) {
        this.eduSubjectId = eduSubjectId;
    }

    public void setEduSubjectName(String eduSubjectName) {
        this.eduSubjectName = eduSubjectName;
    }

    public String getInitPrice() {
        return initPrice;
    }

    public void setInitPrice(String initPrice) {
        this.initPrice = initPrice;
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

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductTypeDesc() {
        return productTypeDesc;
    }

    public void setProductTypeDesc(String productTypeDesc) {
        this.productTypeDesc = productTypeDesc;
    }

    public void setSaleProductKind(String saleProductKind) {
        this.saleProductKind = saleProductKind;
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

    public String getProductId() {
        return productId;
    }

    /**
     * Returns the raw type string; a caller that branches on it compares text and must handle
     * null.
     */
    public String getProductType() {
        return productType;
    }
}
