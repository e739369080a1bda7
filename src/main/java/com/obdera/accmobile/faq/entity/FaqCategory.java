/*
 * A plain bean for one category. GenericParser fills it with Gson from each element of the
 * answer's "categoryList" array, matching JSON keys to these field names.
 */
package com.obdera.accmobile.faq.entity;

import java.io.Serializable;

/**
 * A question category of a board.
 */
public class FaqCategory implements Serializable {

    private String categoryID;
    private String categoryName;
    private String categoryType;
    /**
     * Gson matches by field name, so renaming this or any other field stops the value being read
     * unless the JSON key changes too.
     */
    private String baseBoradID;

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getBaseBoradID() {
        return baseBoradID;
    }

    public void setBaseBoradID(String baseBoradID) {
        this.baseBoradID = baseBoradID;
    }
}
