/*
 * Mutable, Serializable and Cloneable record of one column level, with fifteen fields set through
 * setters and clone giving a field-for-field shallow copy. Every field is a String or an int, and
 * Strings are immutable, so the shallow copy behaves like an independent one: calling a setter on
 * the clone leaves the original untouched.
 */
package com.obdera.accmobile.home.entity;

import java.io.Serializable;

/** A column level (first/second/third) of the exam area, as parsed and as LevelDao stores it. */
public class LevelBean implements Serializable, Cloneable {
    private String levelID;
    /**
     * parentID is stored as given; nothing here checks it against any other level's levelID.
     */
    private String parentID;
    private String courseEduID;
    private String columnFlag;
    private String columnType;
    private String columnUrl;
    private String columnImg;
    private String columnName;
    private String levelType;
    private String shortTitle;
    /**
     * isRecom is a String, not a boolean, so tests on it must compare text with equals.
     */
    private String isRecom;
    private String typeID;
    private String typeName;
    /**
     * typeOrder and typeInnerOrder are ints that read 0 when unset. Ordering by them is left to
     * callers, so two levels both left at 0 tie.
     */
    private int typeOrder;
    private int typeInnerOrder;

    public String getLevelID() {
        return levelID;
    }

    public void setLevelID(String levelID) {
        this.levelID = levelID;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getCourseEduID() {
        return courseEduID;
    }

    public void setCourseEduID(String courseEduID) {
        this.courseEduID = courseEduID;
    }

    public String getColumnFlag() {
        return columnFlag;
    }

    public void setColumnFlag(String columnFlag) {
        this.columnFlag = columnFlag;
    }

    public String getColumnType() {
        return columnType;
    }

    public void setColumnType(String columnType) {
        this.columnType = columnType;
    }

    public String getColumnUrl() {
        return columnUrl;
    }

    public void setColumnUrl(String columnUrl) {
        this.columnUrl = columnUrl;
    }

    public String getColumnImg() {
        return columnImg;
    }

    public void setColumnImg(String columnImg) {
        this.columnImg = columnImg;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getLevelType() {
        return levelType;
    }

    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getIsRecom() {
        return isRecom;
    }

    public void setIsRecom(String isRecom) {
        this.isRecom = isRecom;
    }

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getTypeOrder() {
        return typeOrder;
    }

    public void setTypeOrder(int typeOrder) {
        this.typeOrder = typeOrder;
    }

    public int getTypeInnerOrder() {
        return typeInnerOrder;
    }

    public void setTypeInnerOrder(int typeInnerOrder) {
        this.typeInnerOrder = typeInnerOrder;
    }

    /**
     * Overrides Object.clone with a public method so callers in any package can copy a level.
     * super.clone copies each field's value without running a constructor, and because the return
     * type is Object, callers must cast the result to LevelBean.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This branch cannot run while the class implements Cloneable, because Object.clone
            // throws CloneNotSupportedException only for classes that don't. Wrapping the
            // exception in AssertionError keeps the checked exception out of the method's
            // signature.
            throw new AssertionError(e);
        }
    }
}
