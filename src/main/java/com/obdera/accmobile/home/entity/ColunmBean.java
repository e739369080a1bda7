/*
 * Mutable column record. Most fields are Strings set one by one through setters, and sort is an
 * int. Two extra slots hold data attached later: cacheData as an untyped Object, and
 * bookListInfoBeanList as a list of SubjectBooks.BookListInfoBean. Because the class is
 * Serializable, serializing it also serializes whatever cacheData points to. That object must
 * itself be Serializable, or writeObject throws NotSerializableException.
 */
package com.obdera.accmobile.home.entity;

import com.obdera.accmobile.ebook.entity.SubjectBooks;
import java.io.Serializable;
import java.util.List;

/** A home column (disID, name, image, link ...) as the column list parsers fill it; cacheData holds the items loaded for it. */
public class ColunmBean implements Serializable {
    /**
     * disID is a String, so comparing two columns' ids must use equals, not ==.
     */
    private String disID;
    private String disItemName;
    private String disImg;
    private String disUrl;
    private String display;
    private String picType;
    private String description;
    /**
     * An int that reads 0 when never set. Ordering columns by it is left to callers, so two unset
     * columns tie.
     */
    private int sort;
    /**
     * sticky has a setter but no getter, so it can be written but never read back through this
     * class.
     */
    private String sticky;
    private String columnType;
    private String newFlag;
    private String newsUser;
    private String updateTime;
    private String categoryID;
    /**
     * courseEduID is held as a String here, while BottomDialogItemBean keeps its course id as an
     * int. A value passed between the two needs converting.
     */
    private String courseEduID;
    private String thumbnail;
    private String firstColumnID;
    /**
     * Untyped cache slot. A caller must cast the result of getCacheData to the type it stored, and
     * a wrong cast fails with ClassCastException at that caller.
     */
    private Object cacheData;
    /**
     * The list is stored by reference, so changes a caller makes to it after
     * setBookListInfoBeanList show up through getBookListInfoBeanList.
     */
    private List<SubjectBooks.BookListInfoBean> bookListInfoBeanList;

    public String getDisID() {
        return disID;
    }

    public void setDisID(String disID) {
        this.disID = disID;
    }

    public String getDisItemName() {
        return disItemName;
    }

    public void setDisItemName(String disItemName) {
        this.disItemName = disItemName;
    }

    public String getDisImg() {
        return disImg;
    }

    public void setDisImg(String disImg) {
        this.disImg = disImg;
    }

    public String getDisUrl() {
        return disUrl;
    }

    public void setDisUrl(String disUrl) {
        this.disUrl = disUrl;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getPicType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSticky(String sticky) {
        this.sticky = sticky;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getNewFlag() {
        return newFlag;
    }

    public void setNewFlag(String newFlag) {
        this.newFlag = newFlag;
    }

    public String getNewsUser() {
        return newsUser;
    }

    public void setNewsUser(String newsUser) {
        this.newsUser = newsUser;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getCourseEduID() {
        return courseEduID;
    }

    public void setCourseEduID(String courseEduID) {
        this.courseEduID = courseEduID;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getFirstColumnID() {
        return firstColumnID;
    }

    public void setFirstColumnID(String firstColumnID) {
        this.firstColumnID = firstColumnID;
    }

    public Object getCacheData() {
        return cacheData;
    }

    /**
     * Replaces any earlier cached value; passing null clears the slot.
     */
    public void setCacheData(Object cacheData) {
        this.cacheData = cacheData;
    }

    public List<SubjectBooks.BookListInfoBean> getBookListInfoBeanList() {
        return bookListInfoBeanList;
    }

    public void setBookListInfoBeanList(List<SubjectBooks.BookListInfoBean> bookListInfoBeanList) {
        this.bookListInfoBeanList = bookListInfoBeanList;
    }
}
