/*
 * Serializable holder for one bookstore category: string identifiers and display fields, plus two
 * separate book lists, one of SubjectBooks.BookListInfoBean and one of
 * FreeBookClassifyDetails.FreeShopListBean. Every field starts null.
 */
package com.obdera.accmobile.ebook.entity;

import com.obdera.accmobile.ebook.entity.freebook.FreeBookClassifyDetails;
import java.io.Serializable;
import java.util.List;

/**
 * 书城的一个栏目（分类），及其已加载的图书
 */
public class BookCategory implements Serializable {
    private String categoryID;
    private String className;
    private String modulName;
    private String columnType;
    /**
     * Kept as a String here, while LikeBookListBean and TutorShipBean hold courseEduID as an int,
     * so comparing across them needs a conversion.
     */
    private String courseEduID;
    private String img;
    private List<SubjectBooks.BookListInfoBean> bookListInfoBeanList;
    /**
     * Independent of bookListInfoBeanList; nothing here keeps the two in step or requires that
     * only one of them be filled.
     */
    private List<FreeBookClassifyDetails.FreeShopListBean> freeShopListBeanList;

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getModulName() {
        return modulName;
    }

    public void setModulName(String modulName) {
        this.modulName = modulName;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getCourseEduID() {
        return courseEduID;
    }

    public void setCourseEduID(String courseEduID) {
        this.courseEduID = courseEduID;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public List<SubjectBooks.BookListInfoBean> getBookListInfoBeanList() {
        return bookListInfoBeanList;
    }

    /**
     * Stores the caller's list itself, so later edits to that list show through this category,
     * unlike ShelfBook, which copies.
     */
    public void setBookListInfoBeanList(List<SubjectBooks.BookListInfoBean> bookListInfoBeanList) {
        this.bookListInfoBeanList = bookListInfoBeanList;
    }

    public List<FreeBookClassifyDetails.FreeShopListBean> getFreeShopListBeanList() {
        return freeShopListBeanList;
    }

    public void setFreeShopListBeanList(List<FreeBookClassifyDetails.FreeShopListBean> freeShopListBeanList) {
        this.freeShopListBeanList = freeShopListBeanList;
    }
}
