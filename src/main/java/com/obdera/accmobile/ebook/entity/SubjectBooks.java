/*
 * Serializable list response for a subject: an int code, a msg string and a list of
 * BookListInfoBean entries, each a flat set of product, price, sales and status fields.
 * BookCategory reuses BookListInfoBean for its own book list.
 */
package com.obdera.accmobile.ebook.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 科目下的图书列表
 */
public class SubjectBooks implements Serializable {
    /**
     * code stays 0 until set, so an unfilled response and a zero code look the same.
     */
    private int code;
    private String msg;
    /**
     * Null until set; setBookListInfo keeps the caller's list reference rather than copying it.
     */
    private List<BookListInfoBean> bookListInfo;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * msg may be null; nothing substitutes a default.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<BookListInfoBean> getBookListInfo() {
        return bookListInfo;
    }

    public void setBookListInfo(List<BookListInfoBean> bookListInfo) {
        this.bookListInfo = bookListInfo;
    }

    public static class BookListInfoBean implements Serializable {
        /**
         * accountFav, accountRat, accountRev and accountSal are plain ints, 0 by default, with no
         * range check.
         */
        private int accountFav;
        private int accountRat;
        private int accountRev;
        private int accountSal;
        private String author;
        private int destine;
        /**
         * The accessors are getEBookID and setEBookID; JavaBeans introspection names that property
         * EBookID, while field-based mapping sees eBookID.
         */
        private int eBookID;
        /**
         * flag is a bare int with no decoding here.
         */
        private int flag;
        /**
         * giveNumber is a plain int, 0 by default.
         */
        private int giveNumber;
        /**
         * initPrice is an int and price a double, as in the BookDetailsBean product beans.
         */
        private int initPrice;
        private int isEbook;
        private int listNum;
        /**
         * oos and stopSale are separate booleans; nothing here prevents both from being true.
         */
        private boolean oos;
        private int orderNum;
        private String picPath;
        private double price;
        private int productID;
        private String productName;
        /**
         * productType and isEbook are both ints set independently; nothing checks one against the
         * other.
         */
        private int productType;
        /**
         * row is stored as given and never used inside this class.
         */
        private int row;
        private String shortName;
        private boolean stopSale;

        public int getAccountFav() {
            return accountFav;
        }

        public void setAccountFav(int accountFav) {
            this.accountFav = accountFav;
        }

        public int getAccountRat() {
            return accountRat;
        }

        public void setAccountRat(int accountRat) {
            this.accountRat = accountRat;
        }

        public int getAccountRev() {
            return accountRev;
        }

        public void setAccountRev(int accountRev) {
            this.accountRev = accountRev;
        }

        public int getAccountSal() {
            return accountSal;
        }

        public void setAccountSal(int accountSal) {
            this.accountSal = accountSal;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public int getDestine() {
            return destine;
        }

        public void setDestine(int destine) {
            this.destine = destine;
        }

        public int getEBookID() {
            return eBookID;
        }

        public void setEBookID(int eBookID) {
            this.eBookID = eBookID;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public int getGiveNumber() {
            return giveNumber;
        }

        public void setGiveNumber(int giveNumber) {
            this.giveNumber = giveNumber;
        }

        public int getInitPrice() {
            return initPrice;
        }

        public void setInitPrice(int initPrice) {
            this.initPrice = initPrice;
        }

        public int getIsEbook() {
            return isEbook;
        }

        public void setIsEbook(int isEbook) {
            this.isEbook = isEbook;
        }

        public int getListNum() {
            return listNum;
        }

        public void setListNum(int listNum) {
            this.listNum = listNum;
        }

        /**
         * isOos follows the boolean is prefix; getIsEbook keeps get because isEbook is an int.
         */
        public boolean isOos() {
            return oos;
        }

        public void setOos(boolean oos) {
            this.oos = oos;
        }

        public int getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(int orderNum) {
            this.orderNum = orderNum;
        }

        public String getPicPath() {
            return picPath;
        }

        /**
         * picPath is stored unchanged, with no check that it forms a valid URL or path.
         */
        public void setPicPath(String picPath) {
            this.picPath = picPath;
        }

        public double getPrice() {
            return price;
        }

        /**
         * No rounding is applied: getPrice returns whatever double was passed in.
         */
        public void setPrice(double price) {
            this.price = price;
        }

        public int getProductID() {
            return productID;
        }

        public void setProductID(int productID) {
            this.productID = productID;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public String getShortName() {
            return shortName;
        }

        public void setShortName(String shortName) {
            this.shortName = shortName;
        }

        /**
         * isStopSale reports false for a bean whose stopSale was never set.
         */
        public boolean isStopSale() {
            return stopSale;
        }

        public void setStopSale(boolean stopSale) {
            this.stopSale = stopSale;
        }
    }
}
