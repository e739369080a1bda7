/*
 * Holds the free-book category list: a status code and entries that each pair a type id with its
 * display name, all as plain get/set pairs with no checks.
 */
package com.obdera.accmobile.ebook.entity.freebook;

import java.io.Serializable;
import java.util.List;

/**
 * 免费图书的分类
 */
public class FreeBookClassify implements Serializable {
    private int code;
    /**
     * Null until set; its entries must stay Serializable for the outer object to serialize.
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

    public static class FreeShopListBean implements Serializable {
        private int typeID;
        private String typeName;

        public int getTypeID() {
            return typeID;
        }

        public void setTypeID(int typeID) {
            this.typeID = typeID;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
