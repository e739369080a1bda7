/*
 * Response wrapper holding a status code, a message and the list of categories. Nothing here sets
 * the fields, so code reads 0 and the list is null when unfilled. Callers null-check the list
 * before iterating.
 */
package com.obdera.accmobile.coursefree.entity.gsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * Data of CategoryListBean as the server sends it and the screens read it.
 */
public class CategoryListBean implements Serializable {

    private List<com.obdera.accmobile.coursefree.entity.gsonBean.CategoryDetailBean> categoryList;
    private int code;
    private String msg;

    public List<com.obdera.accmobile.coursefree.entity.gsonBean.CategoryDetailBean> getCategoryList() {
        return categoryList;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

}
