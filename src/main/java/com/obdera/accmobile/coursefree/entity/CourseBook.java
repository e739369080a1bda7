/*
 * Holds one book product as plain values, all strings except the stopSale flag. Callers set the
 * fields one at a time and read back the subset that has getters. It is Serializable with no
 * declared serialVersionUID, so the runtime derives one from the class shape. Adding or removing a
 * member therefore makes copies serialized earlier unreadable.
 */
package com.obdera.accmobile.coursefree.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Data of CourseBook as the server sends it and the screens read it.
 */
public class CourseBook implements Serializable {

    /**
     * Counts and times are kept as text, not numbers. Any arithmetic or sorting on them needs
     * parsing first, and an unset field is null rather than 0.
     */
    private String accountFav;
    private String accountRat;
    private String accountRev;
    private String accountSal;
    private String addTime;
    private String author;
    private String destine;
    private String eBookID;
    private String flag;
    private String giveNumber;
    private String initPrice;
    /**
     * isEbook is text too, so a check on it compares strings; it is null when never set.
     */
    private String isEbook;
    private String orderNum;
    private String picPath;
    /**
     * price is a String here, while EBookListBean and PaperBookListBean hold price as a double.
     * Convert before comparing prices across these types.
     */
    private String price;
    private String productID;
    private String productName;
    private String row;
    private String shortName;
    /**
     * This is the only primitive field, and it is false until setStopSale is called.
     */
    private boolean stopSale;

    public void setAccountFav(String accountFav) {
        this.accountFav = accountFav;
    }

    public void setAccountRat(String accountRat) {
        this.accountRat = accountRat;
    }

    public void setAccountRev(String accountRev) {
        this.accountRev = accountRev;
    }

    public void setAccountSal(String accountSal) {
        this.accountSal = accountSal;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDestine(String destine) {
        this.destine = destine;
    }

    public void setEBookID(String eBookID) {
        this.eBookID = eBookID;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setGiveNumber(String giveNumber) {
        this.giveNumber = giveNumber;
    }

    public void setInitPrice(String initPrice) {
        this.initPrice = initPrice;
    }

    public String getIsEbook() {
        return isEbook;
    }

    public void setIsEbook(String isEbook) {
        this.isEbook = isEbook;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRow(String row) {
        this.row = row;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setStopSale(boolean stopSale) {
        this.stopSale = stopSale;
    }

}
