/*
 * Carries the category answer as read. It has only getters and checks nothing, so callers test the
 * code and allow for a null list.
 */
package com.obdera.accmobile.taxrule.entity.gsonbean;

/**
 * The law categories answer: code 1 and the categories.
 */
public class CategoryListEntity {

    private int code;
    private java.util.List<CategoryContentBean> list;

    public int getCode() {
        return code;
    }

    public java.util.List<CategoryContentBean> getList() {
        return list;
    }
}
