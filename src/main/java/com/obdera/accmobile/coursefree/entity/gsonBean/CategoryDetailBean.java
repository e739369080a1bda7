/*
 * Holds a category's name and id as read-only strings. Nothing in the class sets them, so they
 * stay null unless filled directly.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of CategoryDetailBean as the server sends it and the screens read it.
 */
public class CategoryDetailBean implements Serializable {

    private String categoryName;

    public String getCategoryName() {
        return categoryName;
    }


    private String categoryID;

    public String getCategoryID() {
        return categoryID;
    }

}
