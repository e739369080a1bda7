/*
 * Wraps an int code and two lists: CategoryListBean entries defined here, and FunctionListBean
 * entries whose type is taken from CapacityBean. The getters hand back the stored lists
 * themselves, so changes made through them alter this object. Every class here implements
 * Serializable for Java serialization.
 */
package com.obdera.accmobile.newexam.entity;

import java.io.Serializable;
import java.util.List;

public class QBCourseDeatailBean implements Serializable {
    private List<QBCourseDeatailBean.CategoryListBean> categoryList;
    private int code;
    /**
     * functionList has a getter but no setter, so it can be filled only by direct field writes
     * such as Java deserialization or reflection-based mapping; otherwise getFunctionList returns
     * null.
     */
    private List<CapacityBean.FunctionListBean> functionList;

    public List<QBCourseDeatailBean.CategoryListBean> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<QBCourseDeatailBean.CategoryListBean> categoryList) {
        this.categoryList = categoryList;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<CapacityBean.FunctionListBean> getFunctionList() {
        return functionList;
    }

    public static class CategoryListBean implements Serializable {
        private String columnType;
        /**
         * display reads 0 when never set, the same as an explicit 0, so a caller cannot tell the
         * two apart; it is an int, while displayItem is a String.
         */
        private int display;
        private String displayItem;
        private int eduSubjectID;
        private int itemID;
        private String itemName;
        /**
         * The url is stored exactly as given, with no format check.
         */
        private String url;

        public String getColumnType() {
            return columnType;
        }

        public void setColumnType(String columnType) {
            this.columnType = columnType;
        }

        public int getDisplay() {
            return display;
        }

        public void setDisplay(int display) {
            this.display = display;
        }

        public String getDisplayItem() {
            return displayItem;
        }

        public void setDisplayItem(String displayItem) {
            this.displayItem = displayItem;
        }

        public int getEduSubjectID() {
            return eduSubjectID;
        }

        public void setEduSubjectID(int eduSubjectID) {
            this.eduSubjectID = eduSubjectID;
        }

        public int getItemID() {
            return itemID;
        }

        public void setItemID(int itemID) {
            this.itemID = itemID;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
