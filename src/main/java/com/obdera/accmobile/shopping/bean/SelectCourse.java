/*
 * Describes one course line in the cart: its ids, title, prices, payment and product kind,
 * timestamps, attachments, rule names and two UI flags. Everything arrives as text except the
 * integer product count and the two booleans. Any price arithmetic has to parse the strings first,
 * and a null or empty price fails to parse.
 */
package com.obdera.accmobile.shopping.bean;

import java.util.List;

public class SelectCourse {
    /**
     * Attachment entries as plain strings. The getter returns this very list, so edits made
     * through it change the course.
     */
    private List<String> attatchList;
    private String courseEduName;
    private String courseID;
    private String courseInitPrice;
    private String coursePrice;
    private String frontMoney;
    private String isFree;
    private String payType;
    private String productID;
    /**
     * Being an int, this defaults to 0 until setProductNum is called, while the string fields
     * default to null.
     */
    private int productNum;
    private String productType;
    /**
     * Rule names for the course, returned as the stored list itself rather than a copy.
     */
    private List<String> ruleNames;
    private String saleProductKind;
    private String selCourseTitle;
    /**
     * The two flags are independent and both start false. selected and selectedToDeleted can
     * differ, so a course can be marked for one purpose and not the other. Neither setter touches
     * the other flag.
     */
    private boolean selected;
    private boolean selectedToDeleted;
    private String shopPromotionFlag;
    /**
     * Start and update times are plain strings; nothing here parses or checks their format.
     */
    private String startTime;
    private String updateTime;

    public List<String> getAttatchList() {
        return attatchList;
    }

    public void setAttatchList(List<String> attatchList) {
        this.attatchList = attatchList;
    }

    public void setCourseEduName(String courseEduName) {
        this.courseEduName = courseEduName;
    }

    public String getCourseID() {
        return courseID;
    }

    public void setCourseID(String courseID) {
        this.courseID = courseID;
    }

    public void setCourseInitPrice(String courseInitPrice) {
        this.courseInitPrice = courseInitPrice;
    }

    public String getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(String coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getFrontMoney() {
        return frontMoney;
    }

    public void setFrontMoney(String frontMoney) {
        this.frontMoney = frontMoney;
    }

    public String getIsFree() {
        return isFree;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public List<String> getRuleNames() {
        return ruleNames;
    }

    public void setRuleNames(List<String> ruleNames) {
        this.ruleNames = ruleNames;
    }

    public String getSaleProductKind() {
        return saleProductKind;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelectedToDeleted() {
        return selectedToDeleted;
    }

    public void setSelectedToDeleted(boolean selectedToDeleted) {
        this.selectedToDeleted = selectedToDeleted;
    }

    public String getShopPromotionFlag() {
        return shopPromotionFlag;
    }

    public void setShopPromotionFlag(String shopPromotionFlag) {
        this.shopPromotionFlag = shopPromotionFlag;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
