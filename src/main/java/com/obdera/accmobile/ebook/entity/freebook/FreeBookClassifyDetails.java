/*
 * Holds the free books under one category: a status code and a list of book entries. Each entry
 * carries display data (name, price as text, description, image and URL), a typeID field of the
 * same name as in the category list, and several int flags and counts. The class only stores
 * values; nothing here reads the flags or validates any field.
 */
package com.obdera.accmobile.ebook.entity.freebook;

import java.io.Serializable;
import java.util.List;

/**
 * 一个分类下的免费图书
 */
public class FreeBookClassifyDetails implements Serializable {
    private int code;
    /**
     * Null until set, as no empty list is created; callers must check before iterating.
     */
    private List<FreeShopListBean> freeShopList;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<FreeShopListBean> getFreeShopList() {
        return freeShopList;
    }

    public void setFreeShopList(List<FreeShopListBean> freeShopList) {
        this.freeShopList = freeShopList;
    }

    /**
     * A separate class from the ones of the same name in the category list and in the details
     * response; they are not interchangeable even though they share a name.
     */
    public static class FreeShopListBean implements Serializable {
        private int foreignDisplay;
        private String productName;
        /**
         * Price is kept as text, so any sorting or arithmetic needs parsing first.
         */
        private String price;
        private int productID;
        private String productUrl;
        private String describe;
        private int typeID;
        private int oos;
        private int readNum;
        /**
         * An int here but a String in the details response's entries, so values cannot be copied
         * between the two directly.
         */
        private int auditStatus;
        private int status;
        private String productImage;

        public int getForeignDisplay() {
            return foreignDisplay;
        }

        public void setForeignDisplay(int foreignDisplay) {
            this.foreignDisplay = foreignDisplay;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getProductID() {
            return productID;
        }

        public void setProductID(int productID) {
            this.productID = productID;
        }

        public String getProductUrl() {
            return productUrl;
        }

        public void setProductUrl(String productUrl) {
            this.productUrl = productUrl;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public int getTypeID() {
            return typeID;
        }

        public void setTypeID(int typeID) {
            this.typeID = typeID;
        }

        public int getOos() {
            return oos;
        }

        public void setOos(int oos) {
            this.oos = oos;
        }

        public int getReadNum() {
            return readNum;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getProductImage() {
            return productImage;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }
    }
}
